/*
 * Binds a screen made of a header, a list view of type RVBase and a SwipeRefreshLayout under a
 * ConstraintLayout root. inflate produces the tree, bind checks the three children in order and
 * wraps the header in ItemHeaderBinding, and the private constructor stores them. A missing child
 * ends in a NullPointerException naming its id.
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

import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

public final class RecyclerRefreshBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the child under R.id.toolbar, so header views are reached through
   * this field.
   */
  @NonNull
  public final ItemHeaderBinding toolbar;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private RecyclerRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHeaderBinding toolbar, @NonNull RVBase recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131623987, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerRefreshBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Exceptions from ItemHeaderBinding.bind pass straight through; the header is bound before
      // the list and refresh lookups run.
      ItemHeaderBinding binding_toolbar = ItemHeaderBinding.bind(toolbar);

      id = R.id.recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout and throws ClassCastException otherwise.
      return new RecyclerRefreshBinding((ConstraintLayout) rootView, binding_toolbar, recyclerView,
          refreshLayout);
    }
    // If only refresh_layout is absent, id holds R.id.refresh_layout here and that resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
