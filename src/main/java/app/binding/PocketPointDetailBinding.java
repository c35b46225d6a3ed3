/*
 * Binds the point-detail layout: an image, name, value, label and sub-label text views, a
 * PocketPointView, and an included header. inflate inflates the layout and delegates to bind. bind
 * resolves the seven children in a fixed order, wraps the include in an ItemHeaderBinding, and
 * throws NullPointerException with the resource name of the first child that is missing. The
 * instance is immutable after construction. Callers read the public fields directly and use
 * getRoot for the top view.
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
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.purchase.view.PocketPointView;

import androidx.viewbinding.ViewBindings;

public final class PocketPointDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final EnhancedTextView nameView;

  @NonNull
  public final PocketPointView pointView;

  @NonNull
  public final EnhancedTextView valueView;

  @NonNull
  public final EnhancedTextView labelView;

  @NonNull
  public final EnhancedTextView subLabelView;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private PocketPointDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull EnhancedTextView nameView,
      @NonNull PocketPointView pointView, @NonNull EnhancedTextView valueView,
      @NonNull EnhancedTextView labelView, @NonNull EnhancedTextView subLabelView,
      @NonNull ItemHeaderBinding includedBinding) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.nameView = nameView;
    this.pointView = pointView;
    this.valueView = valueView;
    this.labelView = labelView;
    this.subLabelView = subLabelView;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // The root is exposed only through this getter, while the children are public fields.
    return rootView;
  }

  @NonNull
  public static PocketPointDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PocketPointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is left to the flag below.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pocket_point_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PocketPointDetailBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error below.
    int id;
    // Checks run image, name, point, value, label, sub-label, then header. If label_view and
    // name_view are both missing, the error names name_view, because it comes earlier.
    missingId: {
      id = R.id.pocket_point_detail_image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name_view;
      EnhancedTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.point_view;
      // findChildViewById is generic, so if a view with this id has a type other than
      // PocketPointView, the implicit cast on assignment throws ClassCastException instead of
      // returning null.
      PocketPointView pointView = ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      id = R.id.value_view;
      EnhancedTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.label_view;
      EnhancedTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.sub_label_view;
      EnhancedTextView subLabelView = ViewBindings.findChildViewById(rootView, id);
      if (subLabelView == null) {
        break missingId;
      }

      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The include is wrapped only after its null check, so ItemHeaderBinding.bind never sees
      // null from this path.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new PocketPointDetailBinding((ConstraintLayout) rootView, imageView, nameView,
          pointView, valueView, labelView, subLabelView, binding_includedBinding);
    }
    // Reached only through a break, with id holding the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
