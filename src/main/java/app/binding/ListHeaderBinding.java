/*
 * Binds the list_header layout to a nested header binding and a list. inflate builds the tree and
 * passes it to bind. bind resolves the included header first and the list second, and throws with
 * the first missing id's resource name.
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

public final class ListHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding wrapping the view with id included_binding, which gives typed access to the
   * header's views.
   */
  @NonNull
  public final ItemHeaderBinding includedBinding;

  @NonNull
  public final RVBase recyclerView;

  private ListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHeaderBinding includedBinding, @NonNull RVBase recyclerView) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching. Attaching is done by the manual
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // Runs before the list lookup, so anything the nested bind throws appears before
      // list_header_recycler_view is checked.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      id = R.id.list_header_recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ListHeaderBinding((ConstraintLayout) rootView, binding_includedBinding,
          recyclerView);
    }
    // Resolves the id left by the failed step into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
