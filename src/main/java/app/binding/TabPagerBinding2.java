/*
 * Binds the card_list_item3 layout: a TabLayout, a ViewPager2 and an included header under a
 * ConstraintLayout root. bind finds the tabs and the pager directly. It then hands the header view
 * to ItemHeaderBinding.bind, so that class resolves the header's own children. The header field is
 * therefore a nested binding, not a view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bratalia.pocketdols.R;

import androidx.viewbinding.ViewBindings;

public final class TabPagerBinding2 {
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ItemHeaderBinding header;

  private TabPagerBinding2(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabs,
      @NonNull ViewPager2 pager, @NonNull ItemHeaderBinding header) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.pager = pager;
    this.header = header;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back and is attached by hand. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_list_item3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The pager's id is tab_pager, not pager.
      id = R.id.tab_pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View because only ItemHeaderBinding.bind needs it. A missing header
      // breaks out with R.id.header, like the other lookups.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the header view is found. Any failure inside it comes from
      // ItemHeaderBinding, not from this block's error path.
      ItemHeaderBinding binding_header = ItemHeaderBinding.bind(header);

      return new TabPagerBinding2((ConstraintLayout) rootView, tabs, pager, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
