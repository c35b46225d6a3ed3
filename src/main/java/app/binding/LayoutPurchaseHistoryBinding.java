/*
 * Wraps the bought-skins page: inflate returns a binding whose FrameLayout root holds the skin
 * list view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.bratalia.pocketdols.skinshop.ShopRV;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bratalia.pocketdols.R;

/** The views of layout_purchase_history (ActPurchase's my-skins page): the list of skins bought. */
public final class LayoutPurchaseHistoryBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShopRV rvShop;

  private LayoutPurchaseHistoryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.rvShop = rootView.findViewById(R.id.rv_shop);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the inflater does the attaching itself, and when it attaches it returns the parent
    // rather than the new view.
    View root = inflater.inflate(R.layout.layout_purchase_history, parent, attachToParent);
    // With attachToParent true, the new page is therefore taken as the parent's last child; for
    // example, a parent now holding 2 children gives index 1. The cast throws if that view isn't a
    // FrameLayout.
    return new LayoutPurchaseHistoryBinding((FrameLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
