/*
 * Wraps only the LinearLayout root of the activity_purchase layout, with no child views looked up.
 * The layout is either inflated detached or inflated straight into a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bratalia.pocketdols.R;

/** The views of activity_purchase that ActPurchase reads: its root, which takes the tab's page. */
public final class ActivityPurchaseBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityPurchaseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_purchase, parent, attachToParent);
    // With attach true the inflater returns parent rather than the new view, so the new view is
    // taken as parent's last child. For example, a parent holding two children gets it at index 2,
    // which is getChildCount() - 1 = 3 - 1.
    return new ActivityPurchaseBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
