/*
 * Wraps act_heart_charging's LinearLayout root and finds its tab layout and pager in the
 * constructor with findViewById.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bratalia.pocketdols.R;

/** The views of act_heart_charging that ActHeartCharging reads: its tabs and their pager. */
public final class ActHeartChargingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  private ActHeartChargingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tabs = rootView.findViewById(R.id.heart_charging_tabs);
    this.pager = rootView.findViewById(R.id.heart_charging_pager);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActHeartChargingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActHeartChargingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the inflater itself attaches the root when asked, with no later addView.
    View root = inflater.inflate(R.layout.act_heart_charging, parent, attachToParent);
    // With attachToParent true, inflate returns the parent rather than the layout root, so the
    // root is taken as the parent's last child, where it was just added; a parent that had two
    // children gets the root at index 2.
    return new ActHeartChargingBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
