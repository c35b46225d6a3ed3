/*
 * Binds a layout whose ConstraintLayout root holds a nested item with its own ItemHeaderBinding, a
 * check box, an icon, a title, a LinearLayoutCompat and four text labels. inflate builds the tree
 * and calls bind. bind first binds the nested item and then resolves the remaining eight views in
 * a fixed order. Any missing view ends bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedCheckBox;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class SettingsItemBinding {
  /** 레이아웃 전체를 감싸는 루트 ConstraintLayout. */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemHeaderBinding nestedItem;

  @NonNull
  public final EnhancedCheckBox checkBox;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final EnhancedTextView titleView;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final EnhancedTextView firstLabel;

  @NonNull
  public final EnhancedTextView secondLabel;

  @NonNull
  public final EnhancedTextView thirdLabel;

  @NonNull
  public final EnhancedTextView fourthLabel;

  /**
   * Arguments are positional and five of them are EnhancedTextView, so the call in bind must match
   * this order or the title and labels are silently swapped.
   */
  private SettingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHeaderBinding nestedItem, @NonNull EnhancedCheckBox checkBox,
      @NonNull ImageView iconView, @NonNull EnhancedTextView titleView,
      @NonNull LinearLayoutCompat contentLayout, @NonNull EnhancedTextView firstLabel,
      @NonNull EnhancedTextView secondLabel, @NonNull EnhancedTextView thirdLabel,
      @NonNull EnhancedTextView fourthLabel) {
    this.rootView = rootView;
    this.nestedItem = nestedItem;
    this.checkBox = checkBox;
    this.iconView = iconView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131624019, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes its id before searching, so a break names the first missing view; if the
    // nested item, check box and icon resolve but the title does not, the message names the title
    // id.
    missingId: {
      id = 2131427811;
      View nestedView = ViewBindings.findChildViewById(rootView, 2131427811);
      if (nestedView == null) {
        break missingId;
      }
      // The nested binding is built before the later lookups, so its bind runs even when a later
      // view is missing. Anything it throws leaves this method directly rather than through the
      // missing-id message.
      ItemHeaderBinding nestedItem = ItemHeaderBinding.bind(nestedView);

      id = 2131427818;
      EnhancedCheckBox checkBox = (EnhancedCheckBox) ViewBindings.findChildViewById(rootView, 2131427818);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131427906;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, 2131427906);
      if (iconView == null) {
        break missingId;
      }

      id = 2131427979;
      EnhancedTextView titleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427979);
      if (titleView == null) {
        break missingId;
      }

      id = 2131428149;
      LinearLayoutCompat contentLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, 2131428149);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131428160;
      EnhancedTextView firstLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131428160);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131428161;
      EnhancedTextView secondLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131428161);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131428964;
      EnhancedTextView thirdLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131428964);
      if (thirdLabel == null) {
        break missingId;
      }

      id = 2131428965;
      EnhancedTextView fourthLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131428965);
      if (fourthLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new SettingsItemBinding((ConstraintLayout) rootView, nestedItem, checkBox, iconView,
          titleView, contentLayout, firstLabel, secondLabel, thirdLabel, fourthLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
