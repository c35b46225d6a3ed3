/*
 * Holds final typed references to 44 named views of a ConstraintLayout-rooted layout: 26
 * SettingFieldItem rows, 13 EnhancedTextView labels, a title and a subtitle, an EnhancedImageView,
 * a nested header ConstraintLayout, and the root itself exposed as contentLayout. The two inflate
 * overloads create the tree and pass its root to bind. bind casts the root, runs 43 id lookups in
 * a fixed order, and hands the results to the private constructor only when none is null. The
 * first absent view ends binding with a NullPointerException naming its resource, so a returned
 * instance always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.SettingFieldItem;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding {
  /**
   * Kept private and reached through getRoot; bind stores the root here and again in
   * contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so contentLayout and rootView
   * name one object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Each SettingFieldItem field is filled from a lookup that must succeed, so the holder never
   * stores null for any of the 26 rows.
   */
  @NonNull
  public final SettingFieldItem settingItem1;

  @NonNull
  public final SettingFieldItem settingItem2;

  /**
   * Title and subtitle are looked up right after the first two rows, so their absence is reported
   * only if settingItem1 and settingItem2 exist.
   */
  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  /**
   * The only image view in this binding; the found view must be an EnhancedImageView, or the cast
   * in bind throws.
   */
  @NonNull
  public final EnhancedImageView avatarImage;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * labelText1 to labelText4 get the consecutive ids 2131427658 to 2131427661 and are checked
   * between headerLayout and settingItem3.
   */
  @NonNull
  public final EnhancedTextView labelText1;

  @NonNull
  public final EnhancedTextView labelText2;

  @NonNull
  public final EnhancedTextView labelText3;

  @NonNull
  public final EnhancedTextView labelText4;

  /**
   * settingItem3 to settingItem5 sit between two label groups, both in the field list and in the
   * lookup order.
   */
  @NonNull
  public final SettingFieldItem settingItem3;

  @NonNull
  public final SettingFieldItem settingItem4;

  @NonNull
  public final SettingFieldItem settingItem5;

  @NonNull
  public final EnhancedTextView labelText5;

  @NonNull
  public final EnhancedTextView labelText6;

  @NonNull
  public final EnhancedTextView labelText7;

  /**
   * From settingItem6 onward comes the longest run of one type, 21 rows, all held as
   * SettingFieldItem and all required.
   */
  @NonNull
  public final SettingFieldItem settingItem6;

  @NonNull
  public final SettingFieldItem settingItem7;

  @NonNull
  public final SettingFieldItem settingItem8;

  @NonNull
  public final SettingFieldItem settingItem9;

  @NonNull
  public final SettingFieldItem settingItem10;

  @NonNull
  public final SettingFieldItem settingItem11;

  @NonNull
  public final SettingFieldItem settingItem12;

  @NonNull
  public final SettingFieldItem settingItem13;

  @NonNull
  public final SettingFieldItem settingItem14;

  @NonNull
  public final SettingFieldItem settingItem15;

  @NonNull
  public final SettingFieldItem settingItem16;

  @NonNull
  public final SettingFieldItem settingItem17;

  @NonNull
  public final SettingFieldItem settingItem18;

  @NonNull
  public final SettingFieldItem settingItem19;

  @NonNull
  public final SettingFieldItem settingItem20;

  @NonNull
  public final SettingFieldItem settingItem21;

  @NonNull
  public final SettingFieldItem settingItem22;

  @NonNull
  public final SettingFieldItem settingItem23;

  @NonNull
  public final SettingFieldItem settingItem24;

  @NonNull
  public final SettingFieldItem settingItem25;

  @NonNull
  public final SettingFieldItem settingItem26;

  /**
   * labelText8 onward are looked up last, after every SettingFieldItem, so a missing label here
   * means all rows were found.
   */
  @NonNull
  public final EnhancedTextView labelText8;

  @NonNull
  public final EnhancedTextView labelText9;

  @NonNull
  public final EnhancedTextView labelText10;

  @NonNull
  public final EnhancedTextView labelText11;

  @NonNull
  public final EnhancedTextView labelText12;

  @NonNull
  public final EnhancedTextView labelText13;

  /**
   * Only bind calls this, after every argument was checked non-null, so the annotations hold for
   * each field. The parameter order must match the argument order in bind, since many neighbours
   * share a type and a swap would compile unnoticed.
   */
  private SettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull SettingFieldItem settingItem1,
      @NonNull SettingFieldItem settingItem2, @NonNull EnhancedTextView titleText,
      @NonNull EnhancedTextView subtitleText, @NonNull EnhancedImageView avatarImage,
      @NonNull ConstraintLayout headerLayout, @NonNull EnhancedTextView labelText1,
      @NonNull EnhancedTextView labelText2, @NonNull EnhancedTextView labelText3,
      @NonNull EnhancedTextView labelText4, @NonNull SettingFieldItem settingItem3,
      @NonNull SettingFieldItem settingItem4, @NonNull SettingFieldItem settingItem5,
      @NonNull EnhancedTextView labelText5, @NonNull EnhancedTextView labelText6,
      @NonNull EnhancedTextView labelText7, @NonNull SettingFieldItem settingItem6,
      @NonNull SettingFieldItem settingItem7, @NonNull SettingFieldItem settingItem8,
      @NonNull SettingFieldItem settingItem9, @NonNull SettingFieldItem settingItem10,
      @NonNull SettingFieldItem settingItem11, @NonNull SettingFieldItem settingItem12,
      @NonNull SettingFieldItem settingItem13, @NonNull SettingFieldItem settingItem14,
      @NonNull SettingFieldItem settingItem15, @NonNull SettingFieldItem settingItem16,
      @NonNull SettingFieldItem settingItem17, @NonNull SettingFieldItem settingItem18,
      @NonNull SettingFieldItem settingItem19, @NonNull SettingFieldItem settingItem20,
      @NonNull SettingFieldItem settingItem21, @NonNull SettingFieldItem settingItem22,
      @NonNull SettingFieldItem settingItem23, @NonNull SettingFieldItem settingItem24,
      @NonNull SettingFieldItem settingItem25, @NonNull SettingFieldItem settingItem26,
      @NonNull EnhancedTextView labelText8, @NonNull EnhancedTextView labelText9,
      @NonNull EnhancedTextView labelText10, @NonNull EnhancedTextView labelText11,
      @NonNull EnhancedTextView labelText12, @NonNull EnhancedTextView labelText13) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.settingItem1 = settingItem1;
    this.settingItem2 = settingItem2;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.avatarImage = avatarImage;
    this.headerLayout = headerLayout;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.settingItem3 = settingItem3;
    this.settingItem4 = settingItem4;
    this.settingItem5 = settingItem5;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.settingItem6 = settingItem6;
    this.settingItem7 = settingItem7;
    this.settingItem8 = settingItem8;
    this.settingItem9 = settingItem9;
    this.settingItem10 = settingItem10;
    this.settingItem11 = settingItem11;
    this.settingItem12 = settingItem12;
    this.settingItem13 = settingItem13;
    this.settingItem14 = settingItem14;
    this.settingItem15 = settingItem15;
    this.settingItem16 = settingItem16;
    this.settingItem17 = settingItem17;
    this.settingItem18 = settingItem18;
    this.settingItem19 = settingItem19;
    this.settingItem20 = settingItem20;
    this.settingItem21 = settingItem21;
    this.settingItem22 = settingItem22;
    this.settingItem23 = settingItem23;
    this.settingItem24 = settingItem24;
    this.settingItem25 = settingItem25;
    this.settingItem26 = settingItem26;
    this.labelText8 = labelText8;
    this.labelText9 = labelText9;
    this.labelText10 = labelText10;
    this.labelText11 = labelText11;
    this.labelText12 = labelText12;
    this.labelText13 = labelText13;
  }

  /**
   * Returns the view bind received, which is the same object as contentLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false leaves the root detached and without parent-made layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root layout params for parent, while
    // the add stays under the flag below.
    View root = inflater.inflate(2131624026, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // at once and no id is reported; this step can never take the missing-id path.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Ids from here run from 2131427652 to 2131427688, one per lookup, 37 values in all; if
      // settingItem1 is absent, the block exits with id 2131427652.
      id = 2131427652;
      SettingFieldItem settingItem1 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem1 == null) {
        break missingId;
      }

      id = 2131427653;
      SettingFieldItem settingItem2 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem2 == null) {
        break missingId;
      }

      id = 2131427654;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427655;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131427656;
      // Cast to EnhancedImageView, so a view of another class with this id throws
      // ClassCastException rather than taking the missing-id path.
      EnhancedImageView avatarImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131427657;
      // Unlike contentLayout, this one is found by id, so it is a separate ConstraintLayout under
      // the root, and a missing one is reported by name.
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131427658;
      // Each label is cast to EnhancedTextView; a view of another class with this id fails the
      // cast instead of being reported as missing.
      EnhancedTextView labelText1 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = 2131427659;
      EnhancedTextView labelText2 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      id = 2131427660;
      EnhancedTextView labelText3 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      id = 2131427661;
      EnhancedTextView labelText4 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText4 == null) {
        break missingId;
      }

      // Label and row lookups interleave here in declared field order; because the first null ends
      // the search, this order decides which missing id is reported when several are absent.
      id = 2131427662;
      SettingFieldItem settingItem3 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem3 == null) {
        break missingId;
      }

      id = 2131427663;
      SettingFieldItem settingItem4 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem4 == null) {
        break missingId;
      }

      id = 2131427664;
      SettingFieldItem settingItem5 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem5 == null) {
        break missingId;
      }

      id = 2131427665;
      // labelText5 to labelText7 take 2131427665 to 2131427667, continuing the single run of ids
      // begun with settingItem1.
      EnhancedTextView labelText5 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText5 == null) {
        break missingId;
      }

      id = 2131427666;
      EnhancedTextView labelText6 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText6 == null) {
        break missingId;
      }

      id = 2131427667;
      EnhancedTextView labelText7 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText7 == null) {
        break missingId;
      }

      // settingItem6 to settingItem26 take 21 consecutive ids, 2131427668 to 2131427688; a missing
      // settingItem10, for example, exits with id 2131427672 after twenty earlier lookups
      // succeeded.
      id = 2131427668;
      SettingFieldItem settingItem6 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem6 == null) {
        break missingId;
      }

      id = 2131427669;
      SettingFieldItem settingItem7 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem7 == null) {
        break missingId;
      }

      id = 2131427670;
      SettingFieldItem settingItem8 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem8 == null) {
        break missingId;
      }

      id = 2131427671;
      SettingFieldItem settingItem9 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem9 == null) {
        break missingId;
      }

      id = 2131427672;
      SettingFieldItem settingItem10 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem10 == null) {
        break missingId;
      }

      id = 2131427673;
      SettingFieldItem settingItem11 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem11 == null) {
        break missingId;
      }

      id = 2131427674;
      SettingFieldItem settingItem12 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem12 == null) {
        break missingId;
      }

      id = 2131427675;
      SettingFieldItem settingItem13 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem13 == null) {
        break missingId;
      }

      id = 2131427676;
      SettingFieldItem settingItem14 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem14 == null) {
        break missingId;
      }

      id = 2131427677;
      SettingFieldItem settingItem15 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem15 == null) {
        break missingId;
      }

      id = 2131427678;
      SettingFieldItem settingItem16 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem16 == null) {
        break missingId;
      }

      id = 2131427679;
      SettingFieldItem settingItem17 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem17 == null) {
        break missingId;
      }

      id = 2131427680;
      SettingFieldItem settingItem18 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem18 == null) {
        break missingId;
      }

      id = 2131427681;
      SettingFieldItem settingItem19 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem19 == null) {
        break missingId;
      }

      id = 2131427682;
      SettingFieldItem settingItem20 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem20 == null) {
        break missingId;
      }

      id = 2131427683;
      SettingFieldItem settingItem21 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem21 == null) {
        break missingId;
      }

      id = 2131427684;
      SettingFieldItem settingItem22 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem22 == null) {
        break missingId;
      }

      id = 2131427685;
      SettingFieldItem settingItem23 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem23 == null) {
        break missingId;
      }

      id = 2131427686;
      SettingFieldItem settingItem24 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem24 == null) {
        break missingId;
      }

      // A missing settingItem25 puts 2131427687 in the message, after 35 earlier views were found.
      id = 2131427687;
      SettingFieldItem settingItem25 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem25 == null) {
        break missingId;
      }

      id = 2131427688;
      SettingFieldItem settingItem26 = (SettingFieldItem) ViewBindings.findChildViewById(rootView, id);
      if (settingItem26 == null) {
        break missingId;
      }

      // After 2131427688 the ids jump to 2131428589; labelText8 through labelText12 use 2131428589
      // to 2131428593.
      id = 2131428589;
      EnhancedTextView labelText8 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText8 == null) {
        break missingId;
      }

      id = 2131428590;
      EnhancedTextView labelText9 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText9 == null) {
        break missingId;
      }

      id = 2131428591;
      EnhancedTextView labelText10 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText10 == null) {
        break missingId;
      }

      id = 2131428592;
      EnhancedTextView labelText11 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText11 == null) {
        break missingId;
      }

      id = 2131428593;
      EnhancedTextView labelText12 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText12 == null) {
        break missingId;
      }

      // labelText13 stands apart at 2131428702 and is the last lookup, so it is reported only when
      // all 42 earlier views exist.
      id = 2131428702;
      EnhancedTextView labelText13 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText13 == null) {
        break missingId;
      }

      // contentLayout and the first argument are both the root, one passed as the earlier cast and
      // one recast here; the 44 arguments after it follow the constructor's parameter order.
      return new SettingsBinding((ConstraintLayout) rootView, contentLayout, settingItem1,
          settingItem2, titleText, subtitleText, avatarImage, headerLayout, labelText1, labelText2,
          labelText3, labelText4, settingItem3, settingItem4, settingItem5, labelText5, labelText6,
          labelText7, settingItem6, settingItem7, settingItem8, settingItem9, settingItem10,
          settingItem11, settingItem12, settingItem13, settingItem14, settingItem15, settingItem16,
          settingItem17, settingItem18, settingItem19, settingItem20, settingItem21, settingItem22,
          settingItem23, settingItem24, settingItem25, settingItem26, labelText8, labelText9,
          labelText10, labelText11, labelText12, labelText13);
    }
    // id names the lookup that broke out, and getResourceName turns it into the resource's full
    // name for the message; for example, a missing labelText9 yields the name for 2131428590.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
