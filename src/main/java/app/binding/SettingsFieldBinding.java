/*
 * Provides typed access to the settings_field layout: an included header, a list, a setting field
 * view and five numbered texts. inflate builds the tree, and bind resolves eight ids below the
 * root in sequence. It wraps the included view with ItemHeaderBinding.bind before the others are
 * checked, and throws with the resource name of the first id not found. Only bind calls the
 * private constructor, so every instance holds all of these views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.SettingFieldItem;

import common.lib.base.RVBase;

public final class SettingsFieldBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final SettingFieldItem settingField;

  @NonNull
  public final EnhancedTextView textFive;

  @NonNull
  public final EnhancedTextView textFour;

  @NonNull
  public final EnhancedTextView textOne;

  @NonNull
  public final EnhancedTextView textThree;

  @NonNull
  public final EnhancedTextView textTwo;

  /**
   * Parameters follow the lookup order in bind, with settingField between textTwo and textThree,
   * while the fields are declared in a different order.
   */
  private SettingsFieldBinding(@NonNull ConstraintLayout root,
      @NonNull ItemHeaderBinding includedBinding, @NonNull RVBase recyclerView,
      @NonNull EnhancedTextView textOne, @NonNull EnhancedTextView textTwo,
      @NonNull SettingFieldItem settingField, @NonNull EnhancedTextView textThree,
      @NonNull EnhancedTextView textFour, @NonNull EnhancedTextView textFive) {
    this.root = root;
    this.includedBinding = includedBinding;
    this.recyclerView = recyclerView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.settingField = settingField;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only, and attaching is a separate step below;
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFieldBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // The header comes first, so ItemHeaderBinding.bind runs before any other view is checked.
      // If it throws, the error comes from it rather than naming a later missing id here.
      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      ItemHeaderBinding includedBinding = ItemHeaderBinding.bind(included);

      id = R.id.settingsFieldRecyclerView;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.settingsFieldTextOne;
      EnhancedTextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.settingsFieldTextTwo;
      EnhancedTextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The setting field sits between the second and third texts in the sequence, so it is
      // reported before any of texts three to five when several are missing.
      id = R.id.settingField;
      SettingFieldItem settingField = ViewBindings.findChildViewById(rootView, id);
      if (settingField == null) {
        break missingId;
      }

      id = R.id.settingsFieldTextThree;
      EnhancedTextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.settingsFieldTextFour;
      EnhancedTextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.settingsFieldTextFive;
      EnhancedTextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      return new SettingsFieldBinding((ConstraintLayout) rootView, includedBinding, recyclerView,
          textOne, textTwo, settingField, textThree, textFour, textFive);
    }
    // id holds the id whose lookup returned null, since each break follows its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
