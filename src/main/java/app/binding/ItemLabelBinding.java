/*
 * Binds a ConstraintLayout-rooted label item. inflate creates the view tree, bind fetches a title,
 * a content LinearLayout, an icon and a description by id, and the private constructor stores
 * them. If a lookup comes back null, bind aborts with a NullPointerException naming that id, so a
 * returned instance holds all four views.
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
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class ItemLabelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Filled from R.id.label_icon_image, not from an id matching the field name.
   */
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final EnhancedTextView descriptionText;

  private ItemLabelBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView titleText,
      @NonNull LinearLayout contentContainer, @NonNull AppCompatImageView iconImage,
      @NonNull EnhancedTextView descriptionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentContainer = contentContainer;
    this.iconImage = iconImage;
    this.descriptionText = descriptionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attachment is left to the addView below, so
    // bind receives the new root and not parent.
    View root = inflater.inflate(2131623988, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_text;
      EnhancedTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.label_icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      EnhancedTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemLabelBinding((ConstraintLayout) rootView, titleText, contentContainer,
          iconImage, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
