/*
 * Binds an info row: a root ConstraintLayout with title, subtitle and value EnhancedTextViews, an
 * EnhancedImageView and a plain ImageView badge. inflate creates the layout and passes its root to
 * bind. bind resolves the five children by id in a fixed order. It either returns a fully
 * populated binding or throws a NullPointerException naming the first id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemInfoBinding {
  /**
   * Private top view, returned by getRoot; it is the view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedImageView imageView;

  @NonNull
  public final EnhancedTextView valueText;

  /**
   * Declared as the platform ImageView, so any ImageView subclass under this id passes the cast in
   * bind.
   */
  @NonNull
  public final ImageView imgBadge;

  /**
   * Invoked only from bind after all five lookups succeed.
   */
  private ItemInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView subtitleText, @NonNull EnhancedTextView titleText,
      @NonNull EnhancedImageView imageView, @NonNull EnhancedTextView valueText,
      @NonNull ImageView imgBadge) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.imageView = imageView;
    this.valueText = valueText;
    this.imgBadge = imgBadge;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the return value is the row's root, which bind needs in order to
    // search its children.
    View root = inflater.inflate(2131624083, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the overload without a parent always passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is subtitle, title, image, value, badge, and the first miss ends the sequence.
    // If titleText is missing, id still holds 2131428000 at the break, and the image, value and
    // badge lookups never run.
    missingId: {
      id = 2131427999;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428000;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428001;
      EnhancedImageView imageView = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131428002;
      EnhancedTextView valueText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131428003;
      // ViewBindings.findChildViewById searches beneath rootView rather than rootView itself, and
      // it returns null when nothing there has this id.
      ImageView imgBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBadge == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a ConstraintLayout.
      return new ItemInfoBinding((ConstraintLayout) rootView, subtitleText, titleText, imageView,
          valueText, imgBadge);
    }
    // Only reached after a break; resource lookup turns the stored id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
