/*
 * Binds a layout under a ConstraintLayout root that holds a VideoMenuJC view, two ComposeViews, a
 * FrameLayout and a LinearLayout. Both inflate overloads end in bind. bind resolves the children
 * by id, reuses the root itself as contentLayout, and throws a NullPointerException naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratalia.pocketdols.chat.videochat.VideoMenuJC;
import androidx.viewbinding.ViewBindings;

public final class VideoMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoMenuJC videoMenu;

  @NonNull
  public final ComposeView topComposeView;

  /**
   * Refers to the same object as the root returned by getRoot, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout playerContainer;

  @NonNull
  public final ComposeView bottomComposeView;

  private VideoMenuBinding(@NonNull ConstraintLayout rootView, @NonNull VideoMenuJC videoMenu,
      @NonNull ComposeView topComposeView, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frameContainer, @NonNull LinearLayout playerContainer,
      @NonNull ComposeView bottomComposeView) {
    this.rootView = rootView;
    this.videoMenu = videoMenu;
    this.topComposeView = topComposeView;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
    this.playerContainer = playerContainer;
    this.bottomComposeView = bottomComposeView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent for layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the view given to bind is the layout root. That root is also
    // what becomes contentLayout.
    View root = inflater.inflate(2131624054, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMenuBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = 2131427765;
      VideoMenuJC videoMenu = (VideoMenuJC) ViewBindings.findChildViewById(rootView, id);
      if (videoMenu == null) {
        break missingId;
      }

      id = 2131427910;
      ComposeView topComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (topComposeView == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException before frameContainer, playerContainer and
      // bottomComposeView are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131428677;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131428695;
      LinearLayout playerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = 2131428806;
      // Both ComposeViews are looked up under distinct ids, so a swap between topComposeView and
      // bottomComposeView would come from the layout, not from the code.
      ComposeView bottomComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (bottomComposeView == null) {
        break missingId;
      }

      // The second root cast repeats the one made for contentLayout, so it cannot fail once that
      // one has succeeded.
      return new VideoMenuBinding((ConstraintLayout) rootView, videoMenu, topComposeView,
          contentLayout, frameContainer, playerContainer, bottomComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
