/*
 * Inflates item_charge and wraps its LinearLayout root, resolving the charge TextView and the
 * HeartPointView by findViewById in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bratalia.pocketdols.views.HeartPointView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bratalia.pocketdols.R;

/** The views of item_charge (ActHeartCharging's charging page, HeartChargeHolder): its text and the member's hearts. */
public final class ItemChargeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chargeText;

  @NonNull
  public final HeartPointView heartPoint;

  private ItemChargeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Both views are resolved once, here, by searching the root's tree.
    this.chargeText = rootView.findViewById(R.id.charge_text);
    this.heartPoint = rootView.findViewById(R.id.charge_heart_point);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here attachToParent is forwarded, so with true inflate returns parent; the new root is then
    // the parent's last child, for example index 2 when the parent held two children before. With
    // false, the inflated view itself is the root.
    View root = inflater.inflate(R.layout.item_charge, parent, attachToParent);
    return new ItemChargeBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
