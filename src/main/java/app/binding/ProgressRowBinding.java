/*
 * Binds the six views of the progress_row layout into typed fields, using the parent container
 * itself as the root. inflate adds the layout's views straight into the given parent and then
 * binds against that parent, so the lookups in bind search the parent's subtree. bind can also be
 * called alone on any view that already holds these IDs. A missing ID ends bind with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import androidx.viewbinding.ViewBindings;

public final class ProgressRowBinding {
  /**
   * Set by bind to the view it searched, which after inflate is the parent passed in rather than a
   * view of this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final EnhancedImageView thumbImage;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EnhancedTextView countText;

  private ProgressRowBinding(@NonNull View rootView, @NonNull EnhancedTextView titleText,
      @NonNull EnhancedTextView subtitleText, @NonNull EnhancedImageView thumbImage,
      @NonNull AppCompatImageView iconImage, @NonNull ProgressBar progressBar,
      @NonNull EnhancedTextView countText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thumbImage = thumbImage;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.countText = countText;
  }

  @NonNull
  public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here, with
    // a message naming it, before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views are added straight into the parent, which then serves as the root
    inflater.inflate(R.layout.progress_row, parent);
    // Binding against the parent works because the inflated views now live inside it.
    return bind(parent);
  }

  @NonNull
  public static ProgressRowBinding bind(@NonNull View rootView) {
    // Set before each lookup so a break leaves it naming the first missing view, checked in the
    // order title_text, subtitle_text, thumb_image, icon_image, progress_bar, count_text.
    int id;
    missingId: {
      id = R.id.title_text;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      EnhancedImageView thumbImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.count_text;
      EnhancedTextView countText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View can serve as the root here.
      return new ProgressRowBinding(rootView, titleText, subtitleText, thumbImage, iconImage,
          progressBar, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
