/*
 * Binds act_audio_player: inflate builds the tree, and bind finds the audio view and the download
 * button and wraps them with the FrameLayout root. Either lookup failing ends in a
 * NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.chat.view.AudioView;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** Binds R.layout.act_audio_player (ActAudioPlayer): the player view and the download button. */
public final class ActAudioPlayerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AudioView audioView;

  @NonNull
  public final EnhancedTextView btnDownload;

  /**
   * Private; instances come only from bind, after both views were found.
   */
  private ActAudioPlayerBinding(@NonNull FrameLayout rootView, @NonNull AudioView audioView,
      @NonNull EnhancedTextView btnDownload) {
    this.rootView = rootView;
    this.audioView = audioView;
    this.btnDownload = btnDownload;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching; attaching follows only when asked,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.act_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAudioPlayerBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break leaves it pointing at the missing view.
    int id;
    missingId: {
      id = R.id.audio_view;
      AudioView audioView = ViewBindings.findChildViewById(rootView, id);
      if (audioView == null) {
        break missingId;
      }
      id = R.id.btn_download;
      EnhancedTextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }
      // Both views found; the root must be a FrameLayout or the cast throws.
      return new ActAudioPlayerBinding((FrameLayout) rootView, audioView, btnDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
