/*
 * Binds the swipe-refresh layout: a LinearLayout root holding a content LinearLayout, a
 * SwipeRefreshLayout, two list views and an included header. inflate builds the tree and calls
 * bind. bind looks up each child in a fixed order, wraps the include in an ItemHeaderBinding, and
 * throws NullPointerException naming the first missing id. Fields are final and public, and the
 * root is reached through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class SwipeRefreshBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Both list fields have the same type. Only their ids, first_recycler_view and
   * second_recycler_view, decide which view lands in which field.
   */
  @NonNull
  public final RVBase firstRecyclerView;

  @NonNull
  public final RVBase secondRecyclerView;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  /**
   * Private, so only bind creates instances, after every argument has passed its null check.
   */
  private SwipeRefreshBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RVBase firstRecyclerView,
      @NonNull RVBase secondRecyclerView, @NonNull ItemHeaderBinding includedBinding) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.swipe_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeRefreshBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error below.
    int id;
    // Order is content, swipe layout, first list, second list, header. If the swipe layout and
    // second list are both missing, the error names swipe_refresh_layout.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // If the view with this id is not a SwipeRefreshLayout, the implicit generic cast throws
      // ClassCastException instead of reaching the null check.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.first_recycler_view;
      RVBase firstRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (firstRecyclerView == null) {
        break missingId;
      }

      id = R.id.second_recycler_view;
      RVBase secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The include is wrapped only once it is known to be non-null.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new SwipeRefreshBinding((LinearLayout) rootView, contentLayout, swipeRefreshLayout,
          firstRecyclerView, secondRecyclerView, binding_includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
