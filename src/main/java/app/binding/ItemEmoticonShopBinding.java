/*
 * Inflates item_emoticon_shop and wraps its LinearLayout root, resolving the thumbnail ImageView
 * and the name, comment, price and purchased TextViews by findViewById in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bratalia.pocketdols.R;

/** The views of item_emoticon_shop (an emoticon set of skinshop.ShopRV): thumbnail, name, comment, price, bought mark. */
public final class ItemEmoticonShopBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView viewPurchased;

  private ItemEmoticonShopBinding(@NonNull LinearLayout rootView) {
    // All five fields are fixed here by searching the root's tree once; the ids iv_thumb, tv_name
    // and tv_price are also looked up by ItemSkinShopBinding.
    this.rootView = rootView;
    this.ivThumb = rootView.findViewById(R.id.iv_thumb);
    this.tvName = rootView.findViewById(R.id.tv_name);
    this.tvComment = rootView.findViewById(R.id.tv_comment);
    this.tvPrice = rootView.findViewById(R.id.tv_price);
    this.viewPurchased = rootView.findViewById(R.id.view_purchased);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmoticonShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmoticonShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, inflate returns parent rather than the new view, so the root is
    // taken as the parent's last child; with three children before, that is getChildAt(3). With
    // false the inflated view is returned and used directly.
    View root = inflater.inflate(R.layout.item_emoticon_shop, parent, attachToParent);
    return new ItemEmoticonShopBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
