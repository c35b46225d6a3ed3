/*
 * Binds a card-style row: the root ConstraintLayout, a MaterialCardView, a CheckBox, an
 * AppCompatImageView and two EnhancedTextViews. inflate creates the view tree and passes its root
 * to bind. bind looks up the five children in a fixed order and builds the binding only if all
 * five are present. The first absent id is reported in a NullPointerException. Callers read views
 * through the public final fields and reach the top view through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding {
  /**
   * Kept private and returned by getRoot; it is the same view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * A plain platform CheckBox, so it carries no enhanced styling from the other text views.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * Only bind calls this, and only after all five lookups have returned non-null views.
   */
  private ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull CheckBox checkBox, @NonNull EnhancedTextView subtitleText,
      @NonNull AppCompatImageView iconImage, @NonNull EnhancedTextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkBox = checkBox;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the return value is the new root. With attachToRoot true,
    // inflate would return the parent and bind would search the wrong view.
    View root = inflater.inflate(2131623971, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order card, checkbox, subtitle, icon, title. id is reassigned before each
    // one, so a break reports the first child missing in that order. If cardView and checkBox are
    // found but subtitleText is not, the message names 2131427418.
    missingId: {
      id = 2131427416;
      // The cast throws ClassCastException if a view with this id exists but is not a
      // MaterialCardView.
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131427417;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131427418;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131427419;
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131427420;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast without a check, so bind needs a ConstraintLayout root.
      return new ItemCardBinding((ConstraintLayout) rootView, cardView, checkBox, subtitleText,
          iconImage, titleText);
    }
    // Only reached by a break out of the block above; a successful bind has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
