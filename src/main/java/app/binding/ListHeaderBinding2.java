/*
 * Binds a header-and-list layout under a ConstraintLayout root: two image views, a LinearLayout,
 * an RVBase list and a text view. inflate builds the tree and passes its root to bind. bind finds
 * the five children in order and hands them to the constructor. The constructor stores them under
 * field names that differ from the lookup variable names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;
import androidx.viewbinding.ViewBindings;

public final class ListHeaderBinding2 {
  private final ConstraintLayout rootView;

  public final AppCompatImageView iconImage;

  public final LinearLayout contentLayout;

  public final RVBase listView;

  public final EnhancedTextView titleText;

  public final AppCompatImageView arrowImage;

  /**
   * Parameters map to fields by position: icon to iconImage, item to contentLayout, itemList to
   * listView, listHeader to titleText and whySign to arrowImage. Swapping argument order at the
   * call in bind would silently store views in the wrong fields when their types match.
   */
  private ListHeaderBinding2(ConstraintLayout rootView, AppCompatImageView icon,
      LinearLayout item, RVBase itemList, EnhancedTextView listHeader,
      AppCompatImageView whySign) {
    this.rootView = rootView;
    this.iconImage = icon;
    this.contentLayout = item;
    this.listView = itemList;
    this.titleText = listHeader;
    this.arrowImage = whySign;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListHeaderBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListHeaderBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually after inflation so that bind receives the layout root. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(2131624172, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListHeaderBinding2 bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception
    int id;
    // On the first null result, the block is left and the remaining lookups are skipped.
    missingId: {
      id = 2131428483;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131428486;
      LinearLayout item = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = 2131428497;
      RVBase itemList = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131428498;
      EnhancedTextView listHeader = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = 2131428499;
      AppCompatImageView whySign = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (whySign == null) {
        break missingId;
      }

      // The arguments are passed in constructor order. The two AppCompatImageView arguments, icon
      // and whySign, could be swapped without a type error.
      return new ListHeaderBinding2((ConstraintLayout) rootView, icon, item, itemList, listHeader,
          whySign);
    }
    // If the ID has no resource name, getResourceName throws Resources.NotFoundException instead
    // of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
