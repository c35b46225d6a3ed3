/*
 * Gives typed access to the title, subtitle, image, action text and progress views of one inflated
 * layout whose root is a ConstraintLayout. inflate creates the layout and hands its root to bind,
 * and bind can also be called on a root inflated elsewhere. bind looks up every child before it
 * builds the object, so any instance it returns has all five fields set. The first child that
 * cannot be found ends the lookup with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class CardLoadingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final EnhancedImageView image;

  @NonNull
  public final EnhancedTextView actionText;

  @NonNull
  public final ProgressBar progress;

  private CardLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView titleText, @NonNull EnhancedTextView subtitleText,
      @NonNull EnhancedImageView image, @NonNull EnhancedTextView actionText,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.image = image;
    this.actionText = actionText;
    this.progress = progress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this call return the layout root itself, which bind
    // needs, while a given parent still supplies layout params. Passing attachToParent true needs
    // a non-null parent, because addView is then called on it.
    View root = inflater.inflate(2131623977, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131427855;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427856;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131427857;
      EnhancedImageView image = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131427858;
      EnhancedTextView actionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131427859;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new CardLoadingBinding((ConstraintLayout) rootView, titleText, subtitleText, image,
          actionText, progress);
    }
    // Reached only by a break, so id still holds the lookup that failed. For example, if titleText
    // resolves but subtitleText does not, the message names the subtitle id and the image, action
    // and progress ids are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
