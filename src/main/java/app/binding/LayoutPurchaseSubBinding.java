/*
 * Wraps the subscription page: inflate produces a LinearLayout root, and the constructor finds its
 * text and button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bratalia.pocketdols.R;

/** The views of layout_purchase_sub (ActPurchase's subscription page, HolderSub): its text and button. */
public final class LayoutPurchaseSubBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subText;

  @NonNull
  public final Button subButton;

  private LayoutPurchaseSubBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.subText = rootView.findViewById(R.id.purchase_sub_text);
    this.subButton = rootView.findViewById(R.id.purchase_sub_button);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPurchaseSubBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root stays unattached and its layout attributes yield no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPurchaseSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_purchase_sub, parent, attachToParent);
    // When attachToParent is true, the inflater returns the parent, so the page is recovered as
    // the parent's last child; for example, index 3 in a parent now holding 4. A non-LinearLayout
    // there makes the cast throw.
    return new LayoutPurchaseSubBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
