/*
 * Gives typed access to the eight child views of an info list row and to its ConstraintLayout
 * root. inflate builds the row and hands it to bind, which looks up each child by id. bind stops
 * at the first absent child with a NullPointerException naming it; otherwise it passes all views
 * to the private constructor, which only stores them. All fields are final and set once, so an
 * instance points at the same row views for its whole lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class ListItemInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under R.id.info_title_text; photo and countText likewise use info_-prefixed ids, so
   * field names do not match the layout ids one to one.
   */
  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final EnhancedTextView valueText;

  @NonNull
  public final EnhancedTextView labelText;

  @NonNull
  public final EnhancedImageView photo;

  @NonNull
  public final EnhancedTextView countText;

  @NonNull
  public final AppCompatImageView arrowIcon;

  private ListItemInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView titleText, @NonNull EnhancedTextView subtitleText,
      @NonNull AppCompatImageView icon, @NonNull EnhancedTextView valueText,
      @NonNull EnhancedTextView labelText, @NonNull EnhancedImageView photo,
      @NonNull EnhancedTextView countText, @NonNull AppCompatImageView arrowIcon) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.icon = icon;
    this.valueText = valueText;
    this.labelText = labelText;
    this.photo = photo;
    this.countText = countText;
    this.arrowIcon = arrowIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_width and layout_height are dropped and the row is
   * returned detached.
   */
  @NonNull
  public static ListItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624142, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so on a break it names the view that was not found.
      id = R.id.info_title_text;
      EnhancedTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      EnhancedTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.value_text;
      EnhancedTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.label_text;
      EnhancedTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.info_photo;
      EnhancedImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.info_count_text;
      EnhancedTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new ListItemInfoBinding((ConstraintLayout) rootView, titleText, subtitleText, icon,
          valueText, labelText, photo, countText, arrowIcon);
    }
    // getResourceName gives the full package:type/entry form; an id unknown to the resources
    // throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
