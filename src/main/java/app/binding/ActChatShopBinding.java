/*
 * Binds act_chat_shop with a single inflate that also does the lookups: it finds the point view
 * and the container and throws if either is missing. There is no bind method and no parent
 * overload, so the root is always inflated without a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.purchase.view.PocketPointView;

/** The views of act_chat_shop that ActChatShop reads: the points above the shop fragment's container. */
public final class ActChatShopBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PocketPointView actChatShopPointBtn;

  @NonNull
  public final FrameLayout actChatShopContainer;

  private ActChatShopBinding(@NonNull LinearLayout rootView, @NonNull PocketPointView actChatShopPointBtn, @NonNull FrameLayout actChatShopContainer) {
    this.rootView = rootView;
    this.actChatShopPointBtn = actChatShopPointBtn;
    this.actChatShopContainer = actChatShopContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChatShopBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.act_chat_shop, null, false);
    PocketPointView point = ViewBindings.findChildViewById(root, R.id.act_chat_shop_point_btn);
    FrameLayout container = ViewBindings.findChildViewById(root, R.id.actChatShopContainer);
    // Both views are checked together; the message names the point view's id when it is null and
    // otherwise the container's, so with both absent only act_chat_shop_point_btn is reported.
    if (point == null || container == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources()
          .getResourceName(point == null ? R.id.act_chat_shop_point_btn : R.id.actChatShopContainer)));
    }
    return new ActChatShopBinding((LinearLayout) root, point, container);
  }
}
