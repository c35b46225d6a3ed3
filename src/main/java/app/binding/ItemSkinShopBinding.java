/*
 * Inflates item_skin_shop and wraps its LinearLayout root, resolving the thumbnail ImageView and
 * the name and price TextViews by findViewById in the constructor; it shares those ids with
 * ItemEmoticonShopBinding but has no comment or purchased view.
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

/** The views of item_skin_shop (a skin of skinshop.ShopRV): thumbnail, name, price. */
public final class ItemSkinShopBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  private ItemSkinShopBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivThumb = rootView.findViewById(R.id.iv_thumb);
    this.tvName = rootView.findViewById(R.id.tv_name);
    this.tvPrice = rootView.findViewById(R.id.tv_price);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkinShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkinShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, inflate returns parent, so the row is found as the parent's last
    // child; a parent with four children before ends at index 4. With false, the inflated view is
    // the row.
    View root = inflater.inflate(R.layout.item_skin_shop, parent, attachToParent);
    return new ItemSkinShopBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
