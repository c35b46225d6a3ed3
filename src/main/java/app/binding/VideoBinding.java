/*
 * Binds the video player screen. inflate builds the video layout and passes its root to bind,
 * which finds the header include, player, overlay, controller, play button, trim seek bar and
 * submit button one by one. The header found by id is bound through ItemHeaderBinding.bind and
 * kept as a nested binding, so callers reach its views through controlLayout. An instance exists
 * only when every lookup succeeded; otherwise bind throws, naming the first missing id.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.videotrim.VideoTrimmerSeekbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** ActVideo's player (video): the player view under a tap overlay, its controller, and the trim bar, play and submit buttons of the edit mode. */
public final class VideoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view: it wraps the included header found under
   * video_control_layout.
   */
  @NonNull
  public final ItemHeaderBinding controlLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final View videoPlayerOverlay;

  @NonNull
  public final PlayerControlView videoPlayerController;

  @NonNull
  public final AppCompatImageView videoPlayerPlayBtn;

  @NonNull
  public final VideoTrimmerSeekbar videoPlayerThumbSeekbar;

  @NonNull
  public final EnhancedTextView videoEditSubmit;

  private VideoBinding(@NonNull ConstraintLayout rootView, @NonNull ItemHeaderBinding controlLayout, @NonNull PlayerView playerView, @NonNull View videoPlayerOverlay, @NonNull PlayerControlView videoPlayerController, @NonNull AppCompatImageView videoPlayerPlayBtn, @NonNull VideoTrimmerSeekbar videoPlayerThumbSeekbar, @NonNull EnhancedTextView videoEditSubmit) {
    this.rootView = rootView;
    this.controlLayout = controlLayout;
    this.playerView = playerView;
    this.videoPlayerOverlay = videoPlayerOverlay;
    this.videoPlayerController = videoPlayerController;
    this.videoPlayerPlayBtn = videoPlayerPlayBtn;
    this.videoPlayerThumbSeekbar = videoPlayerThumbSeekbar;
    this.videoEditSubmit = videoEditSubmit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so bind receives the video layout's
    // own root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id holding the id that
    // was being looked for.
    missingId: {
      id = R.id.video_control_layout;
      View controlLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (controlLayoutView == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, before the player views are checked, so any
      // failure inside ItemHeaderBinding.bind surfaces ahead of a missing player view.
      ItemHeaderBinding controlLayout = ItemHeaderBinding.bind(controlLayoutView);
      id = R.id.video_player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      id = R.id.video_player_overlay;
      View videoPlayerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerOverlay == null) {
        break missingId;
      }
      id = R.id.video_player_controller;
      PlayerControlView videoPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerController == null) {
        break missingId;
      }
      id = R.id.video_player_play_btn;
      AppCompatImageView videoPlayerPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerPlayBtn == null) {
        break missingId;
      }
      // The generic lookup casts to the declared type, so a view of another class under this id
      // throws ClassCastException rather than breaking to the missing-id path.
      id = R.id.video_player_thumb_seekbar;
      VideoTrimmerSeekbar videoPlayerThumbSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerThumbSeekbar == null) {
        break missingId;
      }
      id = R.id.video_edit_submit;
      EnhancedTextView videoEditSubmit = ViewBindings.findChildViewById(rootView, id);
      if (videoEditSubmit == null) {
        break missingId;
      }
      return new VideoBinding((ConstraintLayout) rootView, controlLayout, playerView, videoPlayerOverlay, videoPlayerController, videoPlayerPlayBtn, videoPlayerThumbSeekbar, videoEditSubmit);
    }
    // The message carries the full resource name; for example, one ending in id/video_edit_submit
    // if only the submit button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
