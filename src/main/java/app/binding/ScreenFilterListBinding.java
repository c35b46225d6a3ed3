/*
 * Binds a list screen whose root is a LinearLayout. It holds a NestedScrollView, a FilterView, a
 * SwipeRefreshLayout, an RVBase list and an EnhancedTextView for the empty case. inflate creates
 * the screen and passes its root to bind. bind looks each child up in that order and builds the
 * binding only if all five are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.FilterView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class ScreenFilterListBinding {
  /**
   * Unlike most item bindings, the root here is a LinearLayout, and getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Typed as FilterView, so bind casts to it and fails with ClassCastException if the view under
   * this id is of another class.
   */
  @NonNull
  public final FilterView filterView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Held as RVBase, so whatever bound this id must be that class or a subclass of it.
   */
  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final EnhancedTextView emptyText;

  /**
   * Instances only come from bind, so all five fields are non-null.
   */
  private ScreenFilterListBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull FilterView filterView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RVBase recyclerView,
      @NonNull EnhancedTextView emptyText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.filterView = filterView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return value is the LinearLayout root that bind expects; with
    // attachToRoot true, the parent would come back instead.
    View root = inflater.inflate(2131624272, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenFilterListBinding bind(@NonNull View rootView) {
    int id;
    // id always names the lookup in progress. If scrollView and filterView are found but
    // refreshLayout is not, the message names 2131428673 and the last two lookups never run.
    missingId: {
      id = 2131428671;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131428672;
      FilterView filterView = (FilterView) ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = 2131428673;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131428674;
      RVBase recyclerView = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131428675;
      // This is the last required view; every lookup must succeed before the constructor is
      // reached.
      EnhancedTextView emptyText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of any other type throws
      // ClassCastException.
      return new ScreenFilterListBinding((LinearLayout) rootView, scrollView, filterView,
          refreshLayout, recyclerView, emptyText);
    }
    // Only reached after a break; the stored id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
