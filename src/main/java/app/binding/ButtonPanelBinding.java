/*
 * Binds the button_panel layout to typed fields. inflate builds the view tree and passes its root
 * to bind. bind looks up each required child by id in a fixed order, then either builds the
 * immutable binding or throws with the first id it could not find. The included header is wrapped
 * in its own nested binding before the buttons and list are checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final AppCompatButton secondaryButton;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned non-null.
   */
  private ButtonPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHeaderBinding includedBinding, @NonNull AppCompatButton primaryButton,
      @NonNull RVBase recyclerView, @NonNull AppCompatButton secondaryButton) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
    this.primaryButton = primaryButton;
    this.recyclerView = recyclerView;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params without adding
    // the view. Adding happens by hand below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. If both primary_button and second_button are absent, the break
    // at primary_button fires first and only that id reaches the message.
    missingId: {
      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so anything it throws surfaces before the
      // buttons are checked.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      id = R.id.primary_button;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.button_panel_recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.second_button;
      AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ButtonPanelBinding((ConstraintLayout) rootView, binding_includedBinding,
          primaryButton, recyclerView, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
