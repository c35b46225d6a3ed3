/*
 * Binds the tab layout: a list view, a title text view, a TabLayout and an included header under a
 * ConstraintLayout root. inflate inflates the layout and passes the root to bind. bind resolves
 * the children in order, wraps the include in an ItemHeaderBinding, and throws naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class TabBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final EnhancedTextView titleView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  private TabBinding(@NonNull ConstraintLayout rootView, @NonNull RVBase recyclerView,
      @NonNull EnhancedTextView titleView, @NonNull TabLayout tabLayout,
      @NonNull ItemHeaderBinding includedBinding) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.tabLayout = tabLayout;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so there are no parent-derived layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent shapes only the layout params. Attaching depends on the flag, which needs a
    // non-null parent when true.
    View root = inflater.inflate(R.layout.tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error below.
    int id;
    // Checks run list, title, tabs, then header. If the title and tab views are both absent, the
    // error names tab_title_view.
    missingId: {
      id = R.id.tab_recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tab_title_view;
      EnhancedTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // A view with this id that is not a TabLayout makes the implicit generic cast throw
      // ClassCastException instead of returning null.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The include is wrapped only after its null check.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      // This cast needs a ConstraintLayout root, and any other type throws ClassCastException.
      return new TabBinding((ConstraintLayout) rootView, recyclerView, titleView, tabLayout,
          binding_includedBinding);
    }
    // Reached only through a break, with id holding the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
