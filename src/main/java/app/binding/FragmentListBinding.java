/*
 * Holds direct references to the views of one inflated layout, so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree from a fixed layout resource and
 * passes its root to bind. bind can also be called directly on a root that was inflated elsewhere.
 * bind resolves each required child by id in a set order and wraps the header child in its own
 * ItemHeaderBinding. It calls the constructor only after that, so every public field of a returned
 * instance is non-null. The first missing child aborts the whole bind with an exception naming
 * that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;
import androidx.viewbinding.ViewBindings;

public final class FragmentListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final EnhancedTextView textView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final EnhancedTextView textView2;

  @NonNull
  public final EnhancedTextView textView3;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final EnhancedTextView textView4;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final EnhancedTextView textView5;

  /**
   * Typed only as View, so bind does no cast for it, and a view of any class with this id is
   * accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  /**
   * Nested binding over the included header view, built in bind from the child found under the
   * header id. Its inner views come from ItemHeaderBinding.bind, not from this class.
   */
  @NonNull
  public final ItemHeaderBinding contentBinding;

  /**
   * Only bind calls this, after every lookup has succeeded. Adjacent parameters such as divider
   * and divider2 share a type, so swapped arguments would compile and mislabel fields.
   */
  private FragmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull EnhancedTextView textView,
      @NonNull MaterialCardView cardView, @NonNull EnhancedTextView textView2,
      @NonNull EnhancedTextView textView3, @NonNull RVBase recyclerView,
      @NonNull EnhancedTextView textView4, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull EnhancedTextView textView5, @NonNull View divider, @NonNull View divider2,
      @NonNull ItemHeaderBinding contentBinding) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
    this.cardView = cardView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.recyclerView = recyclerView;
    this.textView4 = textView4;
    this.swipeRefresh = swipeRefresh;
    this.textView5 = textView5;
    this.divider = divider;
    this.divider2 = divider2;
    this.contentBinding = contentBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: no container supplies layout params and nothing is attached, so the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // is done explicitly below, and bind then runs on the same root either way.
    View root = inflater.inflate(2131624024, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // On the first missing view, fall through and report its id.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call. id always holds the
    // id tried most recently, which is the one reported after the block.
    missingId: {
      id = 2131427640;
      // Lookups run in this fixed order, so when several children are absent only the first in the
      // sequence is named. For example, if both imageView and recyclerView are missing, the
      // message names imageView's id.
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131427641;
      EnhancedTextView textView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131427642;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131427643;
      EnhancedTextView textView2 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131427644;
      EnhancedTextView textView3 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131427645;
      RVBase recyclerView = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131427646;
      EnhancedTextView textView4 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131427647;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = 2131427648;
      EnhancedTextView textView5 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131427649;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131427650;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131427811;
      // FragmentListBinding, ItemEditorBinding and ItemListBinding all use this same id for the
      // header child. Here the found view is only checked for presence; its own children are
      // checked by ItemHeaderBinding.bind, and anything that throws propagates out of this method.
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      ItemHeaderBinding binding_contentBinding = ItemHeaderBinding.bind(contentBinding);

      return new FragmentListBinding((ConstraintLayout) rootView, imageView, textView, cardView,
          textView2, textView3, recyclerView, textView4, swipeRefresh, textView5, divider, divider2,
          binding_contentBinding);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message is readable rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
