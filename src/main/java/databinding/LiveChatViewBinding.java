/*
 * Wraps the inflated live chat layout. The ConstraintLayout root's list, viewer count text, count
 * anchor and two buttons are found by id once in the constructor and kept as final fields. Only
 * the three-argument inflate exists, so every caller passes a parent, possibly null, and chooses
 * whether the view is attached to it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocketdols.R;

/**
 * Binding for R.layout.live_chat_view (LiveChatView): the chat list, the viewer count beside its
 * anchor icon, the landscape action button and the scroll-to-newest button.
 */
public final class LiveChatViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final View actionButton;

  @NonNull
  public final TextView tvLiveCount;

  @NonNull
  public final View countAnchor;

  @NonNull
  public final View btnScrollTop;

  private LiveChatViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // Each lookup searches only this root's subtree. An id absent from the layout yields null here
    // with no exception, unlike a bind that checks every view.
    this.rvChat = rootView.findViewById(R.id.rv_chat);
    this.actionButton = rootView.findViewById(R.id.action_button);
    this.tvLiveCount = rootView.findViewById(R.id.tv_live_count);
    this.countAnchor = rootView.findViewById(R.id.count_anchor);
    this.btnScrollTop = rootView.findViewById(R.id.btn_scroll_top);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attach false lets the inflater build layout params fitting that
    // parent without adding the view; the add happens below only on request.
    View root = inflater.inflate(R.layout.live_chat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LiveChatViewBinding((ConstraintLayout) root);
  }
}
