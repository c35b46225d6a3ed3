/*
 * Holds the views of the shop screen's layout. The LinearLayout root's tab row and ViewPager2 are
 * looked up once by id in the constructor and then reached as final fields. Instances come only
 * from the two inflate methods, and the shorter one inflates with no parent and no attaching.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bratalia.pocketdols.R;

/**
 * Binding for R.layout.act_purchase_inapp (ActPurchaseInapp): the toolbar, the tab row and the pager of
 * the shop's pages.
 */
public final class ActPurchaseInappBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActPurchaseInappBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tabLayout = rootView.findViewById(R.id.tab_layout);
    this.viewPager = rootView.findViewById(R.id.view_pager);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPurchaseInappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPurchaseInappBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards means parent may be null
    // only when attachToParent is false. With true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.act_purchase_inapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActPurchaseInappBinding((LinearLayout) root);
  }
}
