/*
 * Wraps a ConstraintLayout item holding one EnhancedImageView, one AppCompatImageView and one
 * EnhancedTextView, so callers use final typed fields instead of repeated id lookups. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds the three children in order
 * and calls the private constructor only once all are found; otherwise it throws a
 * NullPointerException naming the first absent id.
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

import androidx.viewbinding.ViewBindings;

public final class AvatarItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView thumbnail;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final EnhancedTextView captionText;

  private AvatarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView thumbnail, @NonNull AppCompatImageView badgeIcon,
      @NonNull EnhancedTextView captionText) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.badgeIcon = badgeIcon;
    this.captionText = captionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no parent-made layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params suited to that
    // parent, while the add is left to the flag check below.
    View root = inflater.inflate(2131624109, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and this call needs parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = 2131428074;
      EnhancedImageView thumbnail = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131428075;
      AppCompatImageView badgeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131428076;
      EnhancedTextView captionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      return new AvatarItemBinding((ConstraintLayout) rootView, thumbnail, badgeIcon, captionText);
    }
    // id keeps the value of the lookup that failed: with thumbnail found but badgeIcon absent, the
    // block exits with id 2131428075, and that resource's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
