/*
 * Exposes a text view, an image view, an RVBase list and a nested header binding from one layout.
 * inflate creates the tree from a fixed layout resource and defers to bind. bind looks up the
 * three children and then the header, in that order, and hands the header view to
 * ItemHeaderBinding.bind. Any missing child stops binding with an exception that names its
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;
import androidx.viewbinding.ViewBindings;

public final class ItemListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView textView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RVBase recyclerView;

  /**
   * Built from the header view found by id in bind, so its inner fields come from
   * ItemHeaderBinding rather than from this class.
   */
  @NonNull
  public final ItemHeaderBinding contentBinding;

  private ItemListBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView textView,
      @NonNull AppCompatImageView imageView, @NonNull RVBase recyclerView,
      @NonNull ItemHeaderBinding contentBinding) {
    this.rootView = rootView;
    this.textView = textView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.contentBinding = contentBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params. If attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(2131623972, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBinding bind(@NonNull View rootView) {
    // On the first missing view, fall through and report its id.
    int id;
    // A failed lookup breaks out with id holding the failing id, so the constructor runs only when
    // all four lookups succeed.
    missingId: {
      id = 2131427430;
      EnhancedTextView textView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131427431;
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131427436;
      RVBase recyclerView = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131427811;
      // The header id shared with FragmentListBinding and ItemEditorBinding. The view is only
      // checked for presence here before ItemHeaderBinding.bind inspects it.
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      ItemHeaderBinding binding_contentBinding = ItemHeaderBinding.bind(contentBinding);

      return new ItemListBinding((ConstraintLayout) rootView, textView, imageView, recyclerView,
          binding_contentBinding);
    }
    // Maps the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
