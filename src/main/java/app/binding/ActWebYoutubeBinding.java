/*
 * Holds the YouTube player view and the full-screen container from the act_web_youtube layout,
 * both resolved once by id when inflate builds the tree with no parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bratalia.pocketdols.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/** Binding of R.layout.act_web_youtube (ActWebYoutube): the inline player and the fullscreen container. */
public final class ActWebYoutubeBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final YouTubePlayerView youtubePlayerView;
  @NonNull
  public final FrameLayout fullScreenViewContainer;

  private ActWebYoutubeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.youtubePlayerView = rootView.findViewById(R.id.youtube_player_view);
    this.fullScreenViewContainer = rootView.findViewById(R.id.full_screen_view_container);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWebYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's top element to be a FrameLayout and throws ClassCastException
    // otherwise.
    return new ActWebYoutubeBinding((FrameLayout) inflater.inflate(R.layout.act_web_youtube, null, false));
  }
}
