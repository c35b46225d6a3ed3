/*
 * Builds a view holder for a card rooted at a MaterialCardView with an image, a title, a divider,
 * a subtitle and a FrameLayout container. Both inflate overloads end in bind. bind finds the five
 * children by id in a fixed order and returns a holder with every field set, or throws naming the
 * first absent id. No state is kept beyond these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import androidx.viewbinding.ViewBindings;

public final class MediaCardBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EnhancedTextView title;

  @NonNull
  public final View divider;

  @NonNull
  public final EnhancedTextView subtitle;

  @NonNull
  public final FrameLayout container;

  private MediaCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView image,
      @NonNull EnhancedTextView title, @NonNull View divider, @NonNull EnhancedTextView subtitle,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.divider = divider;
    this.subtitle = subtitle;
    this.container = container;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card root is detached and has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done afterwards and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.media_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so the error path always names the id that returned
    // null. A card missing only mediaSubtitle reaches the exception after four lookups, and
    // mediaContainer is never searched.
    missingId: {
      id = R.id.mediaImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mediaTitle;
      EnhancedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.mediaDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mediaSubtitle;
      EnhancedTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      // The container must be a FrameLayout; a view of another class under this id throws
      // ClassCastException here.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root itself must be a MaterialCardView, or the cast throws ClassCastException.
      return new MediaCardBinding((MaterialCardView) rootView, image, title, divider, subtitle,
          container);
    }
    // Only a break reaches this point, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
