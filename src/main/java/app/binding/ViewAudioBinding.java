/*
 * Gives typed access to the five views of the audio layout, which is inflated straight into a
 * parent that already exists rather than into a root of its own. inflate attaches the layout to
 * that parent and then binds against it, so getRoot returns the caller's ViewGroup; bind finds
 * each view by id and either returns a binding holding all five or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedImageView;

/** Binds R.layout.view_audio (a merge layout inflated into AudioView). */
public final class ViewAudioBinding {
  /**
   * The parent passed to inflate, or the view passed to bind, because the layout brings no root of
   * its own to hold.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EnhancedImageView audioImage;

  @NonNull
  public final ImageView audioPlayButton;

  @NonNull
  public final ProgressBar audioProgress;

  @NonNull
  public final TextView audioTime;

  @NonNull
  public final TextView audioDate;

  private ViewAudioBinding(@NonNull View rootView, @NonNull EnhancedImageView audioImage,
      @NonNull ImageView audioPlayButton, @NonNull ProgressBar audioProgress,
      @NonNull TextView audioTime, @NonNull TextView audioDate) {
    this.rootView = rootView;
    this.audioImage = audioImage;
    this.audioPlayButton = audioPlayButton;
    this.audioProgress = audioProgress;
    this.audioTime = audioTime;
    this.audioDate = audioDate;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout can only be inflated into a parent, so a null parent is refused up front with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent at once, which is why there is no
    // attachToParent choice here.
    inflater.inflate(R.layout.view_audio, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAudioBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first absent
    // view; if audio_image and audio_play_button are found but audio_progress is not, the error
    // names audio_progress and no binding is built.
    missingId: {
      id = R.id.audio_image;
      EnhancedImageView audioImage = ViewBindings.findChildViewById(rootView, id);
      if (audioImage == null) {
        break missingId;
      }
      id = R.id.audio_play_button;
      ImageView audioPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayButton == null) {
        break missingId;
      }
      id = R.id.audio_progress;
      ProgressBar audioProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioProgress == null) {
        break missingId;
      }
      id = R.id.audio_time;
      TextView audioTime = ViewBindings.findChildViewById(rootView, id);
      if (audioTime == null) {
        break missingId;
      }
      id = R.id.audio_date;
      TextView audioDate = ViewBindings.findChildViewById(rootView, id);
      if (audioDate == null) {
        break missingId;
      }
      return new ViewAudioBinding(rootView, audioImage, audioPlayButton, audioProgress, audioTime, audioDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
