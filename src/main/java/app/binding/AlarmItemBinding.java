/*
 * Binds an item layout whose ConstraintLayout root holds an icon, a photo, a toggle and five text
 * views, keeping each as a final field. inflate creates the tree and passes its root to bind. bind
 * resolves the eight children in a fixed order and builds the holder only when all are present;
 * otherwise it throws, naming the missing id. The holder keeps no other state, so one instance
 * belongs to one inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.zcw.togglebutton.ToggleButton;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class AlarmItemBinding {

  private final ConstraintLayout rootView;
  public final AppCompatImageView iconView;
  public final EnhancedImageView photoView;
  public final ToggleButton toggleButton;

  public final EnhancedTextView firstLabel;
  public final EnhancedTextView secondLabel;
  public final EnhancedTextView thirdLabel;
  public final EnhancedTextView titleView;
  public final EnhancedTextView subtitleView;

  /**
   * Five arguments share the EnhancedTextView type and are assigned purely by position, so the
   * argument list in bind must follow this exact order; note that the lookup order in bind differs
   * from it.
   */
  private AlarmItemBinding(
      ConstraintLayout rootView,
      AppCompatImageView iconView,
      EnhancedImageView photoView,
      ToggleButton toggleButton,
      EnhancedTextView firstLabel,
      EnhancedTextView secondLabel,
      EnhancedTextView thirdLabel,
      EnhancedTextView titleView,
      EnhancedTextView subtitleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.photoView = photoView;
    this.toggleButton = toggleButton;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root is returned
   * without container layout params.
   */
  public static AlarmItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AlarmItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

    // Inflating against the parent with attach false lets the inflater size the root for that
    // parent. The attaching is left to the explicit addView below, which needs parent to be
    // non-null.
    View root = inflater.inflate(2131623968, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlarmItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id, so breaking out leaves the id of the first absent view;
    // for example, if title, icon and subtitle resolve but the photo is missing, the exception
    // names the photo's id.
    missingId:
    {
      id = 2131427403;
      EnhancedTextView titleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427403);
      if (titleView == null) {
        break missingId;
      }

      id = 2131427404;
      AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131427404);
      if (iconView == null) {
        break missingId;
      }

      id = 2131427405;
      EnhancedTextView subtitleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427405);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427406;
      EnhancedImageView photoView = (EnhancedImageView) ViewBindings.findChildViewById(rootView, 2131427406);
      if (photoView == null) {
        break missingId;
      }

      id = 2131427407;
      EnhancedTextView firstLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427407);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131427408;
      EnhancedTextView secondLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427408);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131427409;
      EnhancedTextView thirdLabel = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427409);
      if (thirdLabel == null) {
        break missingId;
      }

      id = 2131427410;
      ToggleButton toggleButton = (ToggleButton) ViewBindings.findChildViewById(rootView, 2131427410);
      if (toggleButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the root must be a ConstraintLayout or
      // the cast throws.
      return new AlarmItemBinding(
          (ConstraintLayout) rootView,
          iconView,
          photoView,
          toggleButton,
          firstLabel,
          secondLabel,
          thirdLabel,
          titleView,
          subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
