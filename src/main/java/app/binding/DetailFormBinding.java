/*
 * Builds a detail form view tree from a layout resource, or wraps one that already exists, and
 * exposes its labels, dividers, input field, two toggles, layouts, text rows and a nested info
 * panel as typed fields. Both inflate overloads end in bind. Bind checks every required child in a
 * fixed order and fails on the first one that is absent. The info panel is not stored as a plain
 * view: bind hands it to ImageTextBinding5, so that binding's own checks run as part of this one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.zcw.togglebutton.ToggleButton;

import androidx.viewbinding.ViewBindings;

public final class DetailFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  /**
   * The dividers are stored as plain View, so any view class is accepted under these ids.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final EnhancedEditText inputField;

  @NonNull
  public final EnhancedTextView labelOne;

  @NonNull
  public final EnhancedTextView labelTwo;

  @NonNull
  public final ToggleButton toggleOne;

  @NonNull
  public final EnhancedTextView labelThree;

  @NonNull
  public final ToggleButton toggleTwo;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final EnhancedTextView labelFour;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final EnhancedTextView row1Text;

  @NonNull
  public final EnhancedTextView row2Text;

  @NonNull
  public final EnhancedTextView row3Text;

  @NonNull
  public final EnhancedTextView row4Text;

  @NonNull
  public final EnhancedTextView row5Text;

  @NonNull
  public final EnhancedTextView row6Text;

  @NonNull
  public final EnhancedTextView row7Text;

  @NonNull
  public final EnhancedTextView row8Text;

  @NonNull
  public final EnhancedTextView footerText;

  @NonNull
  public final EnhancedTextView footerNote;

  /**
   * Holds a nested binding, not a view: the panel's icon and caption are reached through it, and
   * its root comes from its own getRoot.
   */
  @NonNull
  public final ImageTextBinding5 infoPanel;

  /**
   * Private, so instances come only from bind, which passes in all twenty-eight views and the
   * panel binding after checking each one for null.
   */
  private DetailFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView titleText, @NonNull EnhancedTextView subtitleText,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull EnhancedEditText inputField,
      @NonNull EnhancedTextView labelOne, @NonNull EnhancedTextView labelTwo,
      @NonNull ToggleButton toggleOne, @NonNull EnhancedTextView labelThree,
      @NonNull ToggleButton toggleTwo, @NonNull LinearLayout optionsLayout,
      @NonNull EnhancedTextView labelFour, @NonNull ConstraintLayout detailLayout,
      @NonNull AppCompatImageView iconView, @NonNull EnhancedTextView row1Text,
      @NonNull EnhancedTextView row2Text, @NonNull EnhancedTextView row3Text,
      @NonNull EnhancedTextView row4Text, @NonNull EnhancedTextView row5Text,
      @NonNull EnhancedTextView row6Text, @NonNull EnhancedTextView row7Text,
      @NonNull EnhancedTextView row8Text, @NonNull EnhancedTextView footerText,
      @NonNull EnhancedTextView footerNote, @NonNull ImageTextBinding5 infoPanel) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.inputField = inputField;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.toggleOne = toggleOne;
    this.labelThree = labelThree;
    this.toggleTwo = toggleTwo;
    this.optionsLayout = optionsLayout;
    this.labelFour = labelFour;
    this.detailLayout = detailLayout;
    this.iconView = iconView;
    this.row1Text = row1Text;
    this.row2Text = row2Text;
    this.row3Text = row3Text;
    this.row4Text = row4Text;
    this.row5Text = row5Text;
    this.row6Text = row6Text;
    this.row7Text = row7Text;
    this.row8Text = row8Text;
    this.footerText = footerText;
    this.footerNote = footerNote;
    this.infoPanel = infoPanel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params from, so the root's layout
    // width and height attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attach set to true it would return the
    // parent rather than the layout's root, and bind would then search and cast the wrong view.
    // When attaching is asked for, it is done in the next step.
    View root = inflater.inflate(2131623966, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so a caller gets the same binding either
    // way.
    return bind(root);
  }

  @NonNull
  public static DetailFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every lookup before a failure writes its id into id, so when the block is left early id
    // holds the id of the view that was not found.
    missingId: {
      // The lookup order matters only for the error: if several views are absent, only the first
      // in this order is reported.
      id = 2131427385;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427386;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131427387;
      // findChildViewById searches the children of rootView, not rootView itself, so a view whose
      // id is on the root would not be found here.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131427388;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131427389;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = 2131427390;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = 2131427391;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = 2131427392;
      // A view that is found but belongs to another class fails this cast with ClassCastException,
      // not with the missing-view error.
      EnhancedEditText inputField = (EnhancedEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131427393;
      EnhancedTextView labelOne = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131427394;
      EnhancedTextView labelTwo = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131427395;
      // ToggleButton comes from a toggle library; only its presence and class are checked here,
      // and no state is read or set.
      ToggleButton toggleOne = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleOne == null) {
        break missingId;
      }

      id = 2131427396;
      EnhancedTextView labelThree = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131427397;
      ToggleButton toggleTwo = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleTwo == null) {
        break missingId;
      }

      id = 2131427398;
      LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = 2131427399;
      EnhancedTextView labelFour = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131427400;
      // detailLayout is a ConstraintLayout nested inside the root and is distinct from getRoot,
      // which returns the outer layout.
      ConstraintLayout detailLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = 2131427401;
      AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131427402;
      EnhancedTextView row1Text = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (row1Text == null) {
        break missingId;
      }

      // Each lookup stands alone, so the ids need no relation to one another.
      id = 2131427722;
      EnhancedTextView row2Text = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (row2Text == null) {
        break missingId;
      }

      id = 2131427723;
      EnhancedTextView row3Text = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (row3Text == null) {
        break missingId;
      }

      id = 2131427724;
      EnhancedTextView row4Text = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (row4Text == null) {
        break missingId;
      }

      id = 2131427725;
      EnhancedTextView row5Text = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (row5Text == null) {
        break missingId;
      }

      id = 2131427726;
      EnhancedTextView row6Text = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (row6Text == null) {
        break missingId;
      }

      id = 2131427727;
      EnhancedTextView row7Text = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (row7Text == null) {
        break missingId;
      }

      id = 2131427728;
      EnhancedTextView row8Text = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (row8Text == null) {
        break missingId;
      }

      id = 2131427729;
      EnhancedTextView footerText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131427730;
      EnhancedTextView footerNote = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerNote == null) {
        break missingId;
      }

      id = 2131427811;
      // The panel is first looked up as a plain View so its absence is reported under this id,
      // before its contents are checked.
      View infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }
      // If a child of the panel is absent, ImageTextBinding5.bind throws with that child's name,
      // not infoPanel's. If the panel root is not a ConstraintLayout, its cast fails.
      ImageTextBinding5 binding_infoPanel = ImageTextBinding5.bind(infoPanel);

      // The root is cast to ConstraintLayout only after every child has been found, so a missing
      // child is reported before any root-type mismatch.
      return new DetailFormBinding((ConstraintLayout) rootView, titleText, subtitleText, divider1,
          divider2, divider3, divider4, divider5, inputField, labelOne, labelTwo, toggleOne,
          labelThree, toggleTwo, optionsLayout, labelFour, detailLayout, iconView, row1Text,
          row2Text, row3Text, row4Text, row5Text, row6Text, row7Text, row8Text, footerText,
          footerNote, binding_infoPanel);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the view; an id unknown to the resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
