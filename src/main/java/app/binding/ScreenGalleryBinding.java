/*
 * Binds a gallery screen: a root ConstraintLayout with image views, a ProgressBar, several
 * EnhancedTextViews, a ViewPager2, and one included sub-layout bound as ImageTextBinding5. The
 * inflate overloads create the tree and call bind. bind resolves the eight direct fields by id in
 * a fixed order, then finds the included view and passes it to ImageTextBinding5.bind. The screen
 * binding is built only if all of these steps succeed. A missing id at this level produces a
 * NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ScreenGalleryBinding {
  /**
   * Private and exposed through getRoot; it is the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView nextImage;

  @NonNull
  public final AppCompatImageView thumbImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EnhancedTextView counterText;

  @NonNull
  public final EnhancedTextView hintText;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * The pager widget itself. Its adapter and pages are not set up here and must be supplied by the
   * caller.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final EnhancedTextView labelText;

  /**
   * A nested binding rather than a View. It is created from the included view, and its own fields
   * are reached through it.
   */
  @NonNull
  public final ImageTextBinding5 contentBinding;

  /**
   * Ten parameters, the last being the already-built nested binding; only bind calls this.
   */
  private ScreenGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView nextImage, @NonNull AppCompatImageView thumbImage,
      @NonNull ProgressBar progressBar, @NonNull EnhancedTextView counterText,
      @NonNull EnhancedTextView hintText, @NonNull EnhancedTextView titleText,
      @NonNull ViewPager2 pager, @NonNull EnhancedTextView labelText,
      @NonNull ImageTextBinding5 contentBinding) {
    this.rootView = rootView;
    this.nextImage = nextImage;
    this.thumbImage = thumbImage;
    this.progressBar = progressBar;
    this.counterText = counterText;
    this.hintText = hintText;
    this.titleText = titleText;
    this.pager = pager;
    this.labelText = labelText;
    this.contentBinding = contentBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that inflate returns the screen's root rather than the parent,
    // which is what bind must search.
    View root = inflater.inflate(2131623970, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenGalleryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break names the first missing view. For example, if
    // nextImage and thumbImage are found but progressBar is not, id is 2131427423.
    missingId: {
      id = 2131427421;
      AppCompatImageView nextImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      id = 2131427422;
      AppCompatImageView thumbImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131427423;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131427424;
      EnhancedTextView counterText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = 2131427425;
      EnhancedTextView hintText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131427426;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427427;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131427428;
      EnhancedTextView labelText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The included view is found by its own id first, so if the include is absent, the message
      // below names it.
      id = 2131427811;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // Runs outside the labeled null checks, so any exception thrown by ImageTextBinding5.bind
      // leaves this method unchanged rather than going through the message below.
      ImageTextBinding5 binding_contentBinding = ImageTextBinding5.bind(contentBinding);

      // The root cast requires a ConstraintLayout; the nested binding is passed in place of the
      // raw included view.
      return new ScreenGalleryBinding((ConstraintLayout) rootView, nextImage, thumbImage,
          progressBar, counterText, hintText, titleText, pager, labelText, binding_contentBinding);
    }
    // Only reached when one of the nine id lookups above broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
