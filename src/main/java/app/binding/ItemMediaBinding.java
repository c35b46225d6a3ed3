/*
 * Binds a media row: a root ConstraintLayout and twelve required descendants, namely text views,
 * images, an icon, an arrow and two nested ConstraintLayouts. The two inflate overloads build the
 * tree and hand its root to bind. bind looks up all twelve by id in a fixed order, and the first
 * one not found ends binding with a NullPointerException naming its id. The constructor takes the
 * views in the same order as the lookups and stores each in a final public field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemMediaBinding {
  /**
   * Private root returned by getRoot; checkLayout and contentLayout are separate views found
   * beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView actionText;

  @NonNull
  public final EnhancedImageView badgeImage;

  @NonNull
  public final EnhancedTextView countText;

  /**
   * A nested ConstraintLayout. Views inside it are still found by bind, because each lookup
   * searches every descendant of the root, not just its direct children.
   */
  @NonNull
  public final ConstraintLayout checkLayout;

  @NonNull
  public final EnhancedTextView durationText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EnhancedTextView footerText;

  /**
   * Typed as the platform ImageView, unlike the enhanced image fields, so the cast only needs an
   * ImageView.
   */
  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final EnhancedImageView coverImage;

  @NonNull
  public final EnhancedTextView noteText;

  /**
   * An AppCompatImageView, distinct from coverImage and badgeImage, which are EnhancedImageViews.
   */
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * Thirteen parameters in lookup order, root first. bind is the only caller, and it passes the
   * views in exactly this order.
   */
  private ItemMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView actionText, @NonNull EnhancedImageView badgeImage,
      @NonNull EnhancedTextView countText, @NonNull ConstraintLayout checkLayout,
      @NonNull EnhancedTextView durationText, @NonNull ConstraintLayout contentLayout,
      @NonNull EnhancedTextView footerText, @NonNull ImageView arrowImage,
      @NonNull EnhancedImageView coverImage, @NonNull EnhancedTextView noteText,
      @NonNull AppCompatImageView iconImage, @NonNull EnhancedTextView titleText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.badgeImage = badgeImage;
    this.countText = countText;
    this.checkLayout = checkLayout;
    this.durationText = durationText;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
    this.arrowImage = arrowImage;
    this.coverImage = coverImage;
    this.noteText = noteText;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the row root; with true it would return the
    // parent and bind would look in the wrong place.
    View root = inflater.inflate(2131624082, parent, false);
    if (attachToParent) {
      // Attaching after inflation needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups run in sequence, each writing its id first. A break therefore always reports
    // the earliest missing view. If actionText through durationText are found but contentLayout is
    // not, id is 2131427470 at the break and the remaining six lookups are skipped.
    missingId: {
      id = 2131427461;
      EnhancedTextView actionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131427462;
      EnhancedImageView badgeImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131427466;
      EnhancedTextView countText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131427468;
      // The cast throws ClassCastException if this id belongs to a view that is not a
      // ConstraintLayout, even though a view was found.
      ConstraintLayout checkLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = 2131427469;
      EnhancedTextView durationText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131427470;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131427471;
      EnhancedTextView footerText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131427472;
      // A miss here after the earlier lookups succeed reports 2131427472, since id was set just
      // above.
      ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = 2131427473;
      EnhancedImageView coverImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131427474;
      EnhancedTextView noteText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = 2131427475;
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131427476;
      // This is the last lookup; reaching the constructor means all twelve were found.
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments follow the lookup order so each view lands in its matching field. The root cast
      // requires a ConstraintLayout.
      return new ItemMediaBinding((ConstraintLayout) rootView, actionText, badgeImage, countText,
          checkLayout, durationText, contentLayout, footerText, arrowImage, coverImage, noteText,
          iconImage, titleText);
    }
    // Only reached by a break; the resource name makes the failure point to the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
