/*
 * Binds the views of the detail layout to typed fields: a list view, eight text views and an
 * included header. The inflate overloads inflate the layout and then hand the root to bind. bind
 * looks up each child by id in a fixed order and stops at the first one that is missing. The
 * header subtree is wrapped in its own ItemHeaderBinding. Every field is final and filled once by
 * the private constructor, so a DetailBinding never exists with a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class DetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final EnhancedTextView textView1;

  @NonNull
  public final EnhancedTextView textView2;

  @NonNull
  public final EnhancedTextView textView3;

  @NonNull
  public final EnhancedTextView textView4;

  @NonNull
  public final EnhancedTextView textView5;

  @NonNull
  public final EnhancedTextView textView6;

  @NonNull
  public final EnhancedTextView textView7;

  @NonNull
  public final EnhancedTextView textView8;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  private DetailBinding(@NonNull ConstraintLayout rootView, @NonNull RVBase recyclerView,
      @NonNull EnhancedTextView textView1, @NonNull EnhancedTextView textView2,
      @NonNull EnhancedTextView textView3, @NonNull EnhancedTextView textView4,
      @NonNull EnhancedTextView textView5, @NonNull EnhancedTextView textView6,
      @NonNull EnhancedTextView textView7, @NonNull EnhancedTextView textView8,
      @NonNull ItemHeaderBinding includedBinding) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // The root is stored apart from the public fields because callers attach or display it, while
    // the fields only reach into it.
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the real parent with attachToRoot false lets the inflater build layout params from
    // the parent's type while the attach step below stays optional. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error below.
    int id;
    // Each step sets id before its lookup and breaks out when the lookup returns null. The error
    // therefore names the first absent view in this order. For example, if text_view03 and
    // text_view05 are both missing, only text_view03 is reported.
    missingId: {
      id = R.id.detail_recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view01;
      EnhancedTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view02;
      EnhancedTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view03;
      EnhancedTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view04;
      EnhancedTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.text_view05;
      EnhancedTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.text_view06;
      EnhancedTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.text_view07;
      EnhancedTextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.text_view08;
      EnhancedTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.included_binding;
      // The include is fetched as a plain View because only its subtree is needed, to hand to
      // ItemHeaderBinding.bind.
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      // This cast needs the inflated root to be a ConstraintLayout. Otherwise it throws
      // ClassCastException, and that happens only after all the lookups above have passed.
      return new DetailBinding((ConstraintLayout) rootView, recyclerView, textView1, textView2,
          textView3, textView4, textView5, textView6, textView7, textView8, binding_includedBinding);
    }
    // Control reaches here only through a break. The String may reuse the label's name because
    // Java keeps labels in a separate namespace. getResourceName turns the int id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
