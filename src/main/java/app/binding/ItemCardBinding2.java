/*
 * Binds the children of one layout into final fields, so callers can fill them directly. inflate
 * creates the tree from a fixed layout resource and passes the root to bind. bind resolves ten
 * children by id in a fixed order and constructs the holder only when all of them are present.
 * Only the three-argument inflate exists, so callers always pass a parent and say whether to
 * attach. A missing child ends bind with an exception that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by its own id beneath the root, unlike rootView, which is the view passed to bind
   * itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EnhancedTextView textView;

  /**
   * One of two LinearLayout fields. linearLayout and linearLayout2 are resolved by different ids,
   * so which one is which depends only on the id each lookup in bind uses.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final EnhancedTextView textView2;

  @NonNull
  public final EnhancedTextView textView3;

  @NonNull
  public final EnhancedTextView textView4;

  @NonNull
  public final EnhancedTextView textView5;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final EnhancedTextView textView6;

  /**
   * Called only from bind. The argument order there must match this parameter list exactly,
   * because runs of same-typed parameters such as textView2 through textView5 would still compile
   * if swapped.
   */
  private ItemCardBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull EnhancedTextView textView,
      @NonNull LinearLayout linearLayout, @NonNull EnhancedTextView textView2,
      @NonNull EnhancedTextView textView3, @NonNull EnhancedTextView textView4,
      @NonNull EnhancedTextView textView5, @NonNull LinearLayout linearLayout2,
      @NonNull MaterialCardView cardView, @NonNull EnhancedTextView textView6) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.textView = textView;
    this.linearLayout = linearLayout;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.linearLayout2 = linearLayout2;
    this.cardView = cardView;
    this.textView6 = textView6;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only provides layout params. If attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(2131624104, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding2 bind(@NonNull View rootView) {
    // On the first missing view, fall through and report its id.
    int id;
    // A failed lookup breaks out of this block with id still set to the id that failed. That id
    // feeds the message below, and the constructor is never reached.
    missingId: {
      id = 2131428060;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131428061;
      EnhancedTextView textView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Example of the order rule: if linearLayout and cardView are both absent, the break happens
      // at linearLayout's id and cardView is never searched for.
      id = 2131428073;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131428092;
      EnhancedTextView textView2 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131428093;
      EnhancedTextView textView3 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131428094;
      EnhancedTextView textView4 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131428095;
      EnhancedTextView textView5 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131428096;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131428107;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131428132;
      EnhancedTextView textView6 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root of another type that holds every
      // child therefore fails with ClassCastException, not with the missing-view exception.
      return new ItemCardBinding2((ConstraintLayout) rootView, contentLayout, textView,
          linearLayout, textView2, textView3, textView4, textView5, linearLayout2, cardView,
          textView6);
    }
    // getResourceName maps the failing numeric id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
