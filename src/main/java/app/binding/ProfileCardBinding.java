/*
 * Binds a profile-card layout of fourteen child views under a ConstraintLayout root, covering
 * images, text views, a FrameLayout and a LinearLayoutCompat. inflate creates the tree and passes
 * its root to bind. bind looks up every child in ascending ID order and fails on the first one
 * missing. The constructor then stores each lookup result under a field name that mostly differs
 * from its variable name. Several of these IDs are also bound by TextImageRowBinding, so both
 * layouts depend on them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.ProfileImageView;
import androidx.viewbinding.ViewBindings;

public final class ProfileCardBinding {
  private final ConstraintLayout rootView;

  public final EnhancedImageView coverImage;

  public final EnhancedImageView thumbImage;

  public final ProfileImageView profileImage;

  public final AppCompatImageView actionImage;

  public final EnhancedTextView nameText;

  public final AppCompatImageView levelImage;

  public final EnhancedTextView levelText;

  public final FrameLayout statusFrame;

  public final LinearLayoutCompat infoLayout;

  public final EnhancedTextView infoText;

  public final EnhancedImageView badgeImage;

  /**
   * This is the only child whose field keeps the same name as its lookup variable and constructor
   * parameter.
   */
  public final AppCompatImageView rightSignVirgin;

  public final EnhancedTextView actionText;

  public final EnhancedTextView footerText;

  /**
   * Fields are assigned by position, for example cardBack to coverImage, idol to nameText, point
   * to infoText, rightSign to badgeImage, rightSignVirginTxt to actionText and status to
   * footerText. Several parameters share a type, so reordering them compiles but puts views in the
   * wrong fields.
   */
  private ProfileCardBinding(ConstraintLayout rootView,
      EnhancedImageView cardBack, EnhancedImageView cardBg,
      ProfileImageView cardImage, AppCompatImageView cornerSign,
      EnhancedTextView idol, AppCompatImageView levelSign,
      EnhancedTextView levelText, FrameLayout levelView,
      LinearLayoutCompat linearLayout, EnhancedTextView point,
      EnhancedImageView rightSign, AppCompatImageView rightSignVirgin,
      EnhancedTextView rightSignVirginTxt, EnhancedTextView status) {
    this.rootView = rootView;
    this.coverImage = cardBack;
    this.thumbImage = cardBg;
    this.profileImage = cardImage;
    this.actionImage = cornerSign;
    this.nameText = idol;
    this.levelImage = levelSign;
    this.levelText = levelText;
    this.statusFrame = levelView;
    this.infoLayout = linearLayout;
    this.infoText = point;
    this.badgeImage = rightSign;
    this.rightSignVirgin = rightSignVirgin;
    this.actionText = rightSignVirginTxt;
    this.footerText = status;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProfileCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout root is returned to bind because the inflater never attaches. The explicit
    // addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131624174, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileCardBinding bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception
    int id;
    // The fourteen lookups run in a fixed sequence. The first null breaks out with id naming that
    // child, and no later child is checked.
    missingId: {
      id = 2131428481;
      EnhancedImageView cardBack = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardBack == null) {
        break missingId;
      }

      id = 2131428482;
      EnhancedImageView cardBg = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = 2131428484;
      ProfileImageView cardImage = (ProfileImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = 2131428485;
      AppCompatImageView cornerSign = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (cornerSign == null) {
        break missingId;
      }

      // This ID is also looked up by TextImageRowBinding, which binds it as its title.
      id = 2131428487;
      EnhancedTextView idol = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (idol == null) {
        break missingId;
      }

      id = 2131428488;
      AppCompatImageView levelSign = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (levelSign == null) {
        break missingId;
      }

      id = 2131428489;
      EnhancedTextView levelText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = 2131428490;
      FrameLayout levelView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (levelView == null) {
        break missingId;
      }

      id = 2131428491;
      LinearLayoutCompat linearLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131428492;
      EnhancedTextView point = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      // This ID is also used by TextImageRowBinding for its thumbImage.
      id = 2131428493;
      EnhancedImageView rightSign = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightSign == null) {
        break missingId;
      }

      id = 2131428494;
      AppCompatImageView rightSignVirgin = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightSignVirgin == null) {
        break missingId;
      }

      // This ID is also used by TextImageRowBinding for its item text view.
      id = 2131428495;
      EnhancedTextView rightSignVirginTxt = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (rightSignVirginTxt == null) {
        break missingId;
      }

      id = 2131428496;
      EnhancedTextView status = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. The root cast here
      // is the last check that can throw.
      return new ProfileCardBinding((ConstraintLayout) rootView, cardBack, cardBg, cardImage,
          cornerSign, idol, levelSign, levelText, levelView, linearLayout, point, rightSign,
          rightSignVirgin, rightSignVirginTxt, status);
    }
    // The reported name comes from the current resources, so it identifies the exact child that
    // broke the sequence.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
