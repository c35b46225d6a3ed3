/*
 * Binds a list screen laid out in a ConstraintLayout: a title, an RVBase list, an empty-state
 * text, an included toolbar, and a footer with its text. inflate creates the root and calls bind,
 * which finds each child by id in order and stops at the first missing one with a
 * NullPointerException naming it. The toolbar is not kept as a plain view. Its root is found here
 * and handed to ItemHeaderBinding.bind, so this binding holds a nested binding for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final RVBase recyclerList;

  @NonNull
  public final EnhancedTextView emptyText;

  @NonNull
  public final ItemHeaderBinding toolbar;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final EnhancedTextView footerText;

  private ListScreenBinding2(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView titleText, @NonNull RVBase recyclerList,
      @NonNull EnhancedTextView emptyText, @NonNull ItemHeaderBinding toolbar,
      @NonNull LinearLayout footer, @NonNull EnhancedTextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.recyclerList = recyclerList;
    this.emptyText = emptyText;
    this.toolbar = toolbar;
    this.footer = footer;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624027, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131427689;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427690;
      // RVBase is cast like any other view, so the layout must declare that type or a subclass at
      // this id, or a ClassCastException is thrown.
      RVBase recyclerList = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131427769;
      EnhancedTextView emptyText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131427811;
      // Only the toolbar root is checked for null here. The views inside it are resolved by
      // ItemHeaderBinding.bind, so any failure inside the toolbar comes from that call rather than
      // from this break.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ItemHeaderBinding binding_toolbar = ItemHeaderBinding.bind(toolbar);

      id = 2131428173;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131428174;
      EnhancedTextView footerText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The toolbar field holds binding_toolbar, not the toolbar View, so callers reach the
      // toolbar's views through that nested binding.
      return new ListScreenBinding2((ConstraintLayout) rootView, titleText, recyclerList, emptyText,
          binding_toolbar, footer, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
