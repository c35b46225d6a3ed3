/*
 * Gives typed access to a form layout: two text input layouts with their edit fields, a checkbox,
 * three image icons, three text views and a nested header binding, all under a ConstraintLayout
 * root. inflate creates the view tree and hands its root to bind. bind resolves all twelve
 * children in one pass and constructs the holder only when every lookup succeeds. A missing child
 * aborts the pass and raises a NullPointerException whose message is the resource name of that
 * child's id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

public final class FormFieldsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialCheckBox rememberCheckBox;

  @NonNull
  public final AppCompatImageView clearEmailIcon;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final AppCompatImageView showPasswordIcon;

  @NonNull
  public final AppCompatImageView clearPasswordIcon;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView hintText;

  @NonNull
  public final EnhancedTextView errorText;

  @NonNull
  public final ItemHeaderBinding buttonsBar;

  /**
   * Parameter order must match the argument order in bind exactly. Several parameters share a
   * type, so the compiler cannot catch a swap, for example between clearEmailIcon and
   * showPasswordIcon, or between hintText and errorText.
   */
  private FormFieldsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout passwordLayout,
      @NonNull MaterialCheckBox rememberCheckBox, @NonNull AppCompatImageView clearEmailIcon,
      @NonNull TextInputEditText emailInput, @NonNull AppCompatImageView showPasswordIcon,
      @NonNull AppCompatImageView clearPasswordIcon, @NonNull TextInputEditText passwordInput,
      @NonNull EnhancedTextView titleText, @NonNull EnhancedTextView hintText,
      @NonNull EnhancedTextView errorText, @NonNull ItemHeaderBinding buttonsBar) {
    this.rootView = rootView;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.rememberCheckBox = rememberCheckBox;
    this.clearEmailIcon = clearEmailIcon;
    this.emailInput = emailInput;
    this.showPasswordIcon = showPasswordIcon;
    this.clearPasswordIcon = clearPasswordIcon;
    this.passwordInput = passwordInput;
    this.titleText = titleText;
    this.hintText = hintText;
    this.errorText = errorText;
    this.buttonsBar = buttonsBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is always the layout's own top view. Attaching through
    // the inflater would return the parent instead.
    View root = inflater.inflate(2131623999, parent, false);
    // A true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormFieldsBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    // Lookups follow field order. For example, if emailInput and titleText are both absent, the
    // loop stops at emailInput, and only its id reaches the message. Each cast also throws
    // ClassCastException when a view exists under the id but has another type, because the null
    // checks catch only absence.
    missingId: {
      id = 2131427777;
      TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = 2131427778;
      TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = 2131427779;
      MaterialCheckBox rememberCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (rememberCheckBox == null) {
        break missingId;
      }

      id = 2131427537;
      AppCompatImageView clearEmailIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearEmailIcon == null) {
        break missingId;
      }

      id = 2131427780;
      TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = 2131427538;
      AppCompatImageView showPasswordIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (showPasswordIcon == null) {
        break missingId;
      }

      id = 2131427539;
      AppCompatImageView clearPasswordIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearPasswordIcon == null) {
        break missingId;
      }

      id = 2131427781;
      TextInputEditText passwordInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = 2131427782;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427783;
      EnhancedTextView hintText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131427784;
      EnhancedTextView errorText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The bar is looked up last, after all eleven typed views, and with the same id value that
      // ActionButtonsBinding and MainTabsBinding use for their bars.
      id = 2131427811;
      View buttonsBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBar == null) {
        break missingId;
      }
      // Wrapping happens only after the bar is known to exist, so any failure inside
      // ItemHeaderBinding.bind comes from the bar's own children.
      ItemHeaderBinding binding_buttonsBar = ItemHeaderBinding.bind(buttonsBar);

      // The root cast runs only after every child lookup has passed.
      return new FormFieldsBinding((ConstraintLayout) rootView, emailLayout, passwordLayout,
          rememberCheckBox, clearEmailIcon, emailInput, showPasswordIcon, clearPasswordIcon,
          passwordInput, titleText, hintText, errorText, binding_buttonsBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
