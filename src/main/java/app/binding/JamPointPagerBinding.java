/*
 * Binds a purchase-screen layout under a ConstraintLayout root. It holds plain views: a
 * JamPointView, a ViewPager2, a CircleIndicator, a nested ConstraintLayout and a text view. It
 * also holds three nested bindings, each built by passing a found child to that binding class's
 * own bind. bind resolves all eight children in a fixed order and returns an instance only if each
 * one is present. A nested binding is created right after its child is found, before later lookups
 * run.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.purchase.view.JamPointView;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;
import androidx.viewbinding.ViewBindings;

public final class JamPointPagerBinding {
  private final ConstraintLayout rootView;

  /**
   * Built from the child with the same ID that ButtonPanelBinding2 binds as its header.
   */
  public final ItemHeaderBinding listHeader;

  public final JamPointView purchaseList;

  /**
   * The leading underscore is part of the field name, and the same holds for _circleIndicator.
   */
  public final ViewPager2 _jamPointView;

  public final CircleIndicator _circleIndicator;

  public final ConstraintLayout jamPointLayout;

  public final EnhancedTextView description;

  /**
   * Wraps an included layout rather than a single view, so its children are reached through this
   * binding's own fields.
   */
  public final ColorViewTweenConstraintLayoutBinding infoViewContainer;

  public final SubLayoutBinding subLayout;

  private JamPointPagerBinding(ConstraintLayout rootView,
      ItemHeaderBinding listHeader, JamPointView purchaseList,
      ViewPager2 _jamPointView, CircleIndicator _circleIndicator,
      ConstraintLayout jamPointLayout, EnhancedTextView description,
      ColorViewTweenConstraintLayoutBinding infoViewContainer,
      SubLayoutBinding subLayout) {
    this.rootView = rootView;
    this.listHeader = listHeader;
    this.purchaseList = purchaseList;
    this._jamPointView = _jamPointView;
    this._circleIndicator = _circleIndicator;
    this.jamPointLayout = jamPointLayout;
    this.description = description;
    this.infoViewContainer = infoViewContainer;
    this.subLayout = subLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static JamPointPagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static JamPointPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because it is never asked to attach. The root is added
    // to the parent afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131624061, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static JamPointPagerBinding bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception
    int id;
    // Each step sets id before its lookup, so a break always leaves id equal to the ID that was
    // not found.
    missingId: {
      id = 2131427811;
      View listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it runs even when a later child
      // turns out to be missing.
      ItemHeaderBinding binding_listHeader = ItemHeaderBinding.bind(listHeader);

      id = 2131428427;
      JamPointView purchaseList = (JamPointView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseList == null) {
        break missingId;
      }

      id = 2131429034;
      ViewPager2 _jamPointView = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (_jamPointView == null) {
        break missingId;
      }

      id = 2131429035;
      CircleIndicator _circleIndicator = (CircleIndicator) ViewBindings.findChildViewById(rootView, id);
      if (_circleIndicator == null) {
        break missingId;
      }

      id = 2131429036;
      ConstraintLayout jamPointLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (jamPointLayout == null) {
        break missingId;
      }

      id = 2131429037;
      EnhancedTextView description = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = 2131429038;
      View infoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoViewContainer == null) {
        break missingId;
      }
      // A plain View is looked up here, not a typed one, because only the nested binding needs the
      // typed children inside it.
      ColorViewTweenConstraintLayoutBinding binding_infoViewContainer = ColorViewTweenConstraintLayoutBinding.bind(infoViewContainer);

      id = 2131429063;
      View subLayout = ViewBindings.findChildViewById(rootView, id);
      if (subLayout == null) {
        break missingId;
      }
      // subLayout is the last lookup, so its nested binding is built only once all the other
      // children exist.
      SubLayoutBinding binding_subLayout = SubLayoutBinding.bind(subLayout);

      // The cast of rootView to ConstraintLayout is the last step that can fail before the binding
      // is returned.
      return new JamPointPagerBinding((ConstraintLayout) rootView, binding_listHeader,
          purchaseList, _jamPointView, _circleIndicator, jamPointLayout, description,
          binding_infoViewContainer, binding_subLayout);
    }
    // The exception message uses the resource name rather than the number, so the missing child
    // can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
