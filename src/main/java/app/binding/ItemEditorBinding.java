/*
 * Collects the views of a layout into final fields: two EnhancedEditText inputs, a label, image
 * and card views, text views, dividers and an embedded header. Either inflate overload creates the
 * tree from a fixed layout resource and passes its root to bind, and bind can also take a root
 * directly. bind resolves seventeen children by id in a fixed order and wraps the header child
 * with ItemHeaderBinding. It reuses the root itself as contentLayout. The holder is constructed
 * only when every lookup has succeeded; otherwise the first missing id is reported in an
 * exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

public final class ItemEditorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Like every field here, this is fixed at bind time. If the view is later replaced in the
   * hierarchy, this reference keeps pointing at the old one.
   */
  @NonNull
  public final EnhancedEditText nameEdit;

  @NonNull
  public final EnhancedTextView nameLabel;

  @NonNull
  public final EnhancedEditText valueEdit;

  @NonNull
  public final MaterialCardView cardView2;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final MaterialCardView cardView3;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final EnhancedTextView textView;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final EnhancedTextView textView2;

  /**
   * Not looked up by id. bind assigns the root view itself, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialCardView cardView4;

  @NonNull
  public final EnhancedTextView textView3;

  @NonNull
  public final EnhancedTextView textView4;

  @NonNull
  public final ItemHeaderBinding contentBinding;

  /**
   * bind must pass its arguments in exactly this order. Adjacent parameters such as divider and
   * divider2, or textView3 and textView4, share a type, so a swap still compiles and quietly
   * mislabels views.
   */
  private ItemEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull MaterialCardView cardView,
      @NonNull EnhancedEditText nameEdit, @NonNull EnhancedTextView nameLabel,
      @NonNull EnhancedEditText valueEdit, @NonNull MaterialCardView cardView2,
      @NonNull AppCompatImageView imageView2, @NonNull MaterialCardView cardView3,
      @NonNull AppCompatImageView imageView3, @NonNull EnhancedTextView textView,
      @NonNull View divider, @NonNull View divider2, @NonNull EnhancedTextView textView2,
      @NonNull ConstraintLayout contentLayout, @NonNull MaterialCardView cardView4,
      @NonNull EnhancedTextView textView3, @NonNull EnhancedTextView textView4,
      @NonNull ItemHeaderBinding contentBinding) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.cardView = cardView;
    this.nameEdit = nameEdit;
    this.nameLabel = nameLabel;
    this.valueEdit = valueEdit;
    this.cardView2 = cardView2;
    this.imageView2 = imageView2;
    this.cardView3 = cardView3;
    this.imageView3 = imageView3;
    this.textView = textView;
    this.divider = divider;
    this.divider2 = divider2;
    this.textView2 = textView2;
    this.contentLayout = contentLayout;
    this.cardView4 = cardView4;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.contentBinding = contentBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent, if given, only shapes the layout params.
    View root = inflater.inflate(2131624025, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditorBinding bind(@NonNull View rootView) {
    // On the first missing view, fall through and report its id.
    int id;
    // Each failed lookup breaks to the code after this block with id holding that lookup's id. A
    // successful run returns from inside the block instead.
    missingId: {
      id = 2131427623;
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131427624;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131427625;
      EnhancedEditText nameEdit = (EnhancedEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = 2131427626;
      EnhancedTextView nameLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = 2131427627;
      EnhancedEditText valueEdit = (EnhancedEditText) ViewBindings.findChildViewById(rootView, id);
      if (valueEdit == null) {
        break missingId;
      }

      id = 2131427628;
      MaterialCardView cardView2 = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = 2131427629;
      AppCompatImageView imageView2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131427630;
      MaterialCardView cardView3 = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = 2131427631;
      AppCompatImageView imageView3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131427632;
      EnhancedTextView textView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131427633;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131427634;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131427635;
      EnhancedTextView textView2 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root doubles as contentLayout. This cast runs partway through the lookups, so a root
      // that is not a ConstraintLayout throws ClassCastException before cardView4, textView3,
      // textView4 or the header are checked, even if one of those is missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131427637;
      MaterialCardView cardView4= (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = 2131427638;
      EnhancedTextView textView3 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131427639;
      EnhancedTextView textView4 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131427811;
      // Same header id as in FragmentListBinding and ItemListBinding. The found view is handed to
      // ItemHeaderBinding.bind, and any exception it throws propagates from here.
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      ItemHeaderBinding binding_contentBinding = ItemHeaderBinding.bind(contentBinding);

      // rootView is passed twice in effect: once as the root and once as contentLayout, which was
      // cast from it earlier.
      return new ItemEditorBinding((ConstraintLayout) rootView, imageView, cardView, nameEdit,
          nameLabel, valueEdit, cardView2, imageView2, cardView3, imageView3, textView, divider,
          divider2, textView2, contentLayout, cardView4, textView3, textView4,
          binding_contentBinding);
    }
    // Converts the id of the first missing view to its resource name, so the thrown message
    // identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
