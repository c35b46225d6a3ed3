/*
 * Turns the filter_list3 layout into a holder of typed view references. inflate builds the tree,
 * and bind looks up seven required ids below the root, failing on the first absent one with that
 * id's resource name. The root ConstraintLayout is exposed both through getRoot and through the
 * public container field, so both refer to one object. All fields are final and are set once in
 * the private constructor, which only bind calls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.FilterView;

import common.lib.base.RVBase;

public final class FilterListBinding3 {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FilterView filterView;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * Same object as root, because bind assigns the root view here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EnhancedTextView emptyText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final EnhancedTextView textOne;

  @NonNull
  public final EnhancedTextView textTwo;

  private FilterListBinding3(@NonNull ConstraintLayout root, @NonNull FilterView filterView,
      @NonNull EnhancedTextView titleText, @NonNull ConstraintLayout container,
      @NonNull EnhancedTextView emptyText, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RVBase recyclerView, @NonNull EnhancedTextView textOne,
      @NonNull EnhancedTextView textTwo) {
    this.root = root;
    this.filterView = filterView;
    this.titleText = titleText;
    this.container = container;
    this.emptyText = emptyText;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FilterListBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterListBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout
    // parameters. addView then attaches it only on request, so a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.filter_list3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterListBinding3 bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    // Lookups run in this order, so when several views are absent the exception names the
    // earliest. For example, with both emptyText and textTwo missing, id still holds
    // R.id.emptyText at the break.
    missingId: {
      id = R.id.filterView;
      FilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.filterListTitleText;
      EnhancedTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root layout doubles as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.emptyText;
      EnhancedTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.filterListRecyclerView;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.filterListTextOne;
      EnhancedTextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.filterListTextTwo;
      EnhancedTextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here rather than the missing-view error below.
      return new FilterListBinding3((ConstraintLayout) rootView, filterView, titleText, container,
          emptyText, refreshLayout, recyclerView, textOne, textTwo);
    }
    // Reached only through a break, so id is the lookup that just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
