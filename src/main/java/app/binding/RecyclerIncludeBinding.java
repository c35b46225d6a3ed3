/*
 * Connects the recycler_include layout to a recycler view and an included header. inflate builds
 * the tree, and bind finds both ids below the root, wraps the included view with
 * ItemHeaderBinding.bind and stores the results with the root. A missing id stops binding with an
 * exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;

public final class RecyclerIncludeBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerIncludeBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView recyclerView, @NonNull ItemHeaderBinding includedBinding) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only, and addView below attaches the root on
    // request; a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.recycler_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerIncludeBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      id = R.id.recyclerIncludeRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // The header binding is built only after both lookups succeed, and exceptions from
      // ItemHeaderBinding.bind are not caught, so they escape this method directly.
      ItemHeaderBinding includedBinding = ItemHeaderBinding.bind(included);

      // The constructor takes the recycler view before the header binding, the reverse of the
      // field declarations.
      return new RecyclerIncludeBinding((ConstraintLayout) rootView, recyclerView, includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
