/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its required children as
 * final fields: a nested header binding and two buttons. Both inflate overloads end in bind, which
 * looks each child up by id in a fixed order and either builds the holder or throws naming the
 * first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ActionButtonsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemHeaderBinding buttonsBar;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Button negativeButton;

  private ActionButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHeaderBinding buttonsBar, @NonNull Button positiveButton,
      @NonNull Button negativeButton) {
    this.rootView = rootView;
    this.buttonsBar = buttonsBar;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that root is the layout itself. If LayoutInflater attached it,
    // inflate would return the parent instead, and bind would then search the wrong view.
    View root = inflater.inflate(2131624051, parent, false);
    // Attaching needs a non-null parent, because a null one fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionButtonsBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = 2131427811;
      View buttonsBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBar == null) {
        break missingId;
      }
      // The bar's own children are checked by ItemHeaderBinding.bind, and only after the lookup
      // above succeeds.
      ItemHeaderBinding binding_buttonsBar = ItemHeaderBinding.bind(buttonsBar);

      id = 2131428680;
      Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = 2131428731;
      Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, and only once every
      // child has been found.
      return new ActionButtonsBinding((ConstraintLayout) rootView, binding_buttonsBar,
          positiveButton, negativeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
