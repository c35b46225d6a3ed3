/*
 * Inflates or wraps a profile card layout holding a name, a nested content layout, four texts, a
 * profile image, a frame and a linear container, a status text, a badge image and a footer text,
 * all under a ConstraintLayout root. Both inflate overloads inflate without attaching, attach by
 * hand if asked, and pass the root to bind. Bind looks up all twelve children in a fixed order. It
 * stops at the first that is absent and throws with that view's resource name; otherwise it builds
 * the binding through the private constructor, so every public field is non-null once an instance
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.ProfileImageView;

import androidx.viewbinding.ViewBindings;

public final class ProfileCardBinding3 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView nameText;

  /**
   * A ConstraintLayout nested in the root, distinct from the one returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EnhancedTextView firstText;

  @NonNull
  public final EnhancedTextView secondText;

  @NonNull
  public final EnhancedTextView thirdText;

  @NonNull
  public final EnhancedTextView fourthText;

  /**
   * ProfileImageView is an app view type; the binding only finds and casts it and sets no image.
   */
  @NonNull
  public final ProfileImageView avatar;

  /**
   * The two containers are exposed by their layout classes so callers can add child views to them
   * directly.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final EnhancedTextView statusText;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final EnhancedTextView footerText;

  /**
   * Private, so the only way in is bind, which passes views it has already checked.
   */
  private ProfileCardBinding3(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView nameText, @NonNull ConstraintLayout contentLayout,
      @NonNull EnhancedTextView firstText, @NonNull EnhancedTextView secondText,
      @NonNull EnhancedTextView thirdText, @NonNull EnhancedTextView fourthText,
      @NonNull ProfileImageView avatar, @NonNull FrameLayout frameContainer,
      @NonNull LinearLayout linearContainer, @NonNull EnhancedTextView statusText,
      @NonNull AppCompatImageView badgeImage, @NonNull EnhancedTextView footerText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.contentLayout = contentLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.avatar = avatar;
    this.frameContainer = frameContainer;
    this.linearContainer = linearContainer;
    this.statusText = statusText;
    this.badgeImage = badgeImage;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller must add getRoot to a container before the
    // card is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always off here, since turning it on would make the inflater return the parent
    // instead of the card's root.
    View root = inflater.inflate(2131624267, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind is used for views inflated here and for views built elsewhere, so both paths
    // apply the same checks.
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding3 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup leaves the block with id still set to that lookup's id, which the code
    // after the block turns into the error message.
    missingId: {
      // The lookup order decides only which view is named when more than one is absent.
      id = 2131428458;
      EnhancedTextView nameText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131428462;
      // If another view class sits under this id, the cast throws ClassCastException rather than
      // the missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131428463;
      EnhancedTextView firstText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131428465;
      EnhancedTextView secondText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131428466;
      EnhancedTextView thirdText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131428467;
      EnhancedTextView fourthText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131428468;
      // The found view must be a ProfileImageView or a subclass of it; a plain image view under
      // this id fails the cast.
      ProfileImageView avatar = (ProfileImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131428469;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131428470;
      LinearLayout linearContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = 2131428473;
      EnhancedTextView statusText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131428474;
      AppCompatImageView badgeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131428475;
      EnhancedTextView footerText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last, after all twelve children have been found.
      return new ProfileCardBinding3((ConstraintLayout) rootView, nameText, contentLayout,
          firstText, secondText, thirdText, fourthText, avatar, frameContainer, linearContainer,
          statusText, badgeImage, footerText);
    }
    // getResourceName throws Resources.NotFoundException for an id the resources do not know,
    // which would replace the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
