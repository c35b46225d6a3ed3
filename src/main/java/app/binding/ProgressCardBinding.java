/*
 * Binds a card layout whose root is itself a MaterialCardView, holding four text views, two image
 * views and a ProgressBar. The inflate overloads produce that card and hand it to bind. bind
 * resolves the eight children in declaration order and constructs the holder only when every
 * lookup succeeds. A null lookup stops the pass and throws a NullPointerException with the
 * resource name of the child that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

/**
 * getRoot returns the card itself, so callers style or click the card through the root, not
 * through a separate field.
 */
public final class ProgressCardBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final EnhancedTextView labelText;

  @NonNull
  public final EnhancedTextView valueText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EnhancedTextView countText;

  /**
   * The argument list must line up with bind's call. Many parameters share a type, so a swapped
   * pair, such as labelText and valueText, would compile and silently bind the wrong views.
   */
  private ProgressCardBinding(@NonNull MaterialCardView rootView,
      @NonNull EnhancedTextView titleText, @NonNull EnhancedTextView subtitleText,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatImageView badgeImage,
      @NonNull EnhancedTextView labelText, @NonNull EnhancedTextView valueText,
      @NonNull ProgressBar progressBar, @NonNull EnhancedTextView countText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.labelText = labelText;
    this.valueText = valueText;
    this.progressBar = progressBar;
    this.countText = countText;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the card rather than a parent.
    View root = inflater.inflate(2131624157, parent, false);
    // With true, the parent must be non-null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    // The lookups go title, subtitle, icon, badge, label, value, progress, count. For example, if
    // badgeImage is absent, the three later views are never looked up, and the message names the
    // badge's id.
    missingId: {
      id = 2131428681;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428682;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428683;
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131428684;
      AppCompatImageView badgeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131428685;
      EnhancedTextView labelText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131428686;
      EnhancedTextView valueText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131428687;
      // Typed as the platform ProgressBar, so the view under this id must be one or a subclass, or
      // the cast throws.
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131428688;
      EnhancedTextView countText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here, after all children
      // were located.
      return new ProgressCardBinding((MaterialCardView) rootView, titleText, subtitleText,
          iconImage, badgeImage, labelText, valueText, progressBar, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
