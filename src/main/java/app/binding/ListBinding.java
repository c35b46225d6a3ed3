/*
 * Binds a layout that holds one list view and an included header. inflate builds the tree from the
 * list layout and passes its root to bind. bind finds the list view and then the include, wraps
 * the include in an ItemHeaderBinding, and throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class ListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  private ListBinding(@NonNull ConstraintLayout rootView, @NonNull RVBase recyclerView,
      @NonNull ItemHeaderBinding includedBinding) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the layout params. When attachToParent is
    // true, parent must be non-null for the attach below.
    View root = inflater.inflate(R.layout.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error below.
    int id;
    // The list view is checked before the header. If both are absent, the error names
    // list_recycler_view.
    missingId: {
      id = R.id.list_recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The header wrapper is built only after the include is known to exist, so
      // ItemHeaderBinding.bind never receives null here.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      // This cast needs a ConstraintLayout root. Any other root type throws ClassCastException.
      return new ListBinding((ConstraintLayout) rootView, recyclerView, binding_includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
