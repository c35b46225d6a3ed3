/*
 * Collects the views of a form layout: a ConstraintLayout root with two icons, three edit texts
 * and two labels, each held in a final field. inflate builds the tree and passes it to bind. bind
 * resolves the seven children in a fixed order and throws, naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class FormBinding {

  private final ConstraintLayout rootView;
  public final ImageView firstIcon;
  public final ImageView secondIcon;
  public final EnhancedEditText firstInput;
  public final EnhancedTextView firstLabel;
  public final EnhancedTextView secondLabel;
  public final EnhancedEditText secondInput;
  public final EnhancedEditText thirdInput;

  /**
   * Arguments are positional and several share a type, so the call in bind must keep this order or
   * views are silently swapped: first icon, input and label, then second icon, input and label,
   * then the third input.
   */
  private FormBinding(
      ConstraintLayout rootView,
      ImageView firstIcon,
      EnhancedEditText firstInput,
      EnhancedTextView firstLabel,
      ImageView secondIcon,
      EnhancedEditText secondInput,
      EnhancedTextView secondLabel,
      EnhancedEditText thirdInput) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstInput = firstInput;
    this.firstLabel = firstLabel;
    this.secondIcon = secondIcon;
    this.secondInput = secondInput;
    this.secondLabel = secondLabel;
    this.thirdInput = thirdInput;
  }

  /**
   * attach true with a null parent makes addView throw a NullPointerException, while false with a
   * null parent returns the root unattached.
   */
  public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(2131624270, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FormBinding bind(View rootView) {
    int id;
    // Each step sets id before the search, so a break leaves it at the first missing view; if both
    // icons and the first input and label resolve but the second input does not, the message names
    // that input's id.
    missingId:
    {
      id = 2131428994;
      ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131428994);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131428995;
      EnhancedEditText firstInput = (EnhancedEditText) ViewBindings.findChildViewById(rootView, 2131428995);
      if (firstInput == null) {
        break missingId;
      }

      id = 2131428996;
      EnhancedTextView firstLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131428996);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131428997;
      ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131428997);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131428998;
      EnhancedEditText secondInput = (EnhancedEditText) ViewBindings.findChildViewById(rootView, 2131428998);
      if (secondInput == null) {
        break missingId;
      }

      id = 2131428999;
      EnhancedTextView secondLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131428999);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131429000;
      EnhancedEditText thirdInput = (EnhancedEditText) ViewBindings.findChildViewById(rootView, 2131429000);
      if (thirdInput == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws a ClassCastException.
      return new FormBinding(
          (ConstraintLayout) rootView,
          firstIcon,
          firstInput,
          firstLabel,
          secondIcon,
          secondInput,
          secondLabel,
          thirdInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
