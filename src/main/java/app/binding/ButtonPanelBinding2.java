/*
 * Gives typed access to the views of one inflated layout whose root is a ConstraintLayout: a
 * nested header binding, three buttons, a text view, an RVBase list and a LinearLayoutCompat. Both
 * inflate overloads create the view tree and pass its root to bind. bind can also be called on a
 * view inflated elsewhere. It looks up each required child in a fixed order and builds an instance
 * only if every lookup succeeds. Otherwise it throws. All fields are final, so a binding always
 * refers to the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;
import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding2 {
  private final ConstraintLayout rootView;

  /**
   * Wraps the child found under the same header ID that JamPointPagerBinding also binds, so both
   * layouts must keep a child with that ID.
   */
  public final ItemHeaderBinding listHeader;

  public final Button ButtonA;

  public final Button ButtonB;

  public final Button ButtonC;

  public final EnhancedTextView tvDetailText;

  public final RVBase recyclerView;

  public final LinearLayoutCompat linearLayout;

  private ButtonPanelBinding2(ConstraintLayout rootView, ItemHeaderBinding listHeader,
      Button ButtonA, Button ButtonB, Button ButtonC, EnhancedTextView tvDetailText,
      RVBase recyclerView, LinearLayoutCompat linearLayout) {
    this.rootView = rootView;
    this.listHeader = listHeader;
    this.ButtonA = ButtonA;
    this.ButtonB = ButtonB;
    this.ButtonC = ButtonC;
    this.tvDetailText = tvDetailText;
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container until it is added to
   * one.
   */
  public static ButtonPanelBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonPanelBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because the inflater would otherwise return the parent
    // instead of the layout root, and bind needs the root. The parent still supplies layout
    // params. Passing attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(2131624063, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonPanelBinding2 bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception
    int id;
    // Each failed lookup leaves id at the failing ID and breaks out of this block. Control reaches
    // the code after the block only on a miss, since full success returns from inside it.
    missingId: {
      id = 2131427811;
      View listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }
      ItemHeaderBinding binding_listHeader = ItemHeaderBinding.bind(listHeader);

      id = 2131428804;
      Button ButtonA = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ButtonA == null) {
        break missingId;
      }

      id = 2131428844;
      Button ButtonB = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ButtonB == null) {
        break missingId;
      }

      id = 2131428881;
      Button ButtonC = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ButtonC == null) {
        break missingId;
      }

      id = 2131429086;
      EnhancedTextView tvDetailText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailText == null) {
        break missingId;
      }

      id = 2131429091;
      RVBase recyclerView = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131429092;
      LinearLayoutCompat linearLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a ConstraintLayout
      // therefore fails here with ClassCastException rather than a missing-view error.
      return new ButtonPanelBinding2((ConstraintLayout) rootView, binding_listHeader, ButtonA,
          ButtonB, ButtonC, tvDetailText, recyclerView, linearLayout);
    }
    // The numeric ID is turned into its package:type/name form for the message. getResourceName
    // itself throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
