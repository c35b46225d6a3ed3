/*
 * Binds a card layout whose root is a MaterialCardView holding two text views, an icon and a
 * title. The inflate overloads build the tree and pass its root to bind. bind resolves the four
 * children in order and throws a NullPointerException naming the first child that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding2 {
  private final MaterialCardView rootView;

  /**
   * Holds the same object as rootView, so changes through either name affect the one card.
   */
  public final MaterialCardView cardView;

  public final EnhancedTextView explain;

  public final EnhancedTextView explain2;

  public final AppCompatImageView icon;

  public final EnhancedTextView title;

  private CardItemBinding2(MaterialCardView rootView, MaterialCardView cardView,
      EnhancedTextView explain, EnhancedTextView explain2,
      AppCompatImageView icon, EnhancedTextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.explain = explain;
    this.explain2 = explain2;
    this.icon = icon;
    this.title = title;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  public static CardItemBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardItemBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so that it returns the card root for bind. Adding to the
    // parent is done by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131624062, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The card is the root itself because findChildViewById searches only below the root. The cast
   * runs before any lookup, so a root of the wrong type throws ClassCastException even when
   * children are also missing.
   */
  public static CardItemBinding2 bind(View rootView) {
    // The root view itself serves as the card view
    MaterialCardView cardView = (MaterialCardView) rootView;

    // id holds the view currently looked up, so a missing one can be named in the exception
    int id;
    // Lookups stop at the first null, so only one missing ID is ever reported even if several are
    // absent.
    missingId: {
      id = 2131429087;
      EnhancedTextView explain = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (explain == null) {
        break missingId;
      }

      id = 2131429088;
      EnhancedTextView explain2 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (explain2 == null) {
        break missingId;
      }

      id = 2131429089;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131429090;
      EnhancedTextView title = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again here, but it cannot fail because the same cast already succeeded at
      // the top of bind.
      return new CardItemBinding2((MaterialCardView) rootView, cardView, explain, explain2, icon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
