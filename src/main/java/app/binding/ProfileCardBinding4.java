/*
 * Binds a profile card whose ConstraintLayout root holds name, birth, height and weight texts, a
 * header sub-layout, a detail LinearLayout, a badge, a counter, two side icons and an avatar.
 * inflate creates the tree and calls bind. bind resolves every child by id in declaration order,
 * wraps the header view in its own ItemHeaderBinding, and builds the instance through the private
 * constructor. If a child cannot be found, bind ends with a NullPointerException naming its id, so
 * it never returns a partly filled binding.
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

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class ProfileCardBinding4 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView nameText;

  @NonNull
  public final EnhancedTextView birthText;

  @NonNull
  public final EnhancedTextView heightText;

  @NonNull
  public final EnhancedTextView weightText;

  /**
   * Holds a nested binding, not a view: bind finds the child under R.id.toolbar and passes it to
   * ItemHeaderBinding.bind.
   */
  @NonNull
  public final ItemHeaderBinding headerLayout;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final EnhancedTextView countText;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final EnhancedImageView avatar;

  private ProfileCardBinding4(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView nameText, @NonNull EnhancedTextView birthText,
      @NonNull EnhancedTextView heightText, @NonNull EnhancedTextView weightText,
      @NonNull ItemHeaderBinding headerLayout, @NonNull LinearLayout detailContainer,
      @NonNull AppCompatImageView badgeImage, @NonNull EnhancedTextView countText,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull EnhancedImageView avatar) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.birthText = birthText;
    this.heightText = heightText;
    this.weightText = weightText;
    this.headerLayout = headerLayout;
    this.detailContainer = detailContainer;
    this.badgeImage = badgeImage;
    this.countText = countText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.avatar = avatar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding4 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachment happens below, so bind always receives the
    // card root.
    View root = inflater.inflate(2131624041, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding4 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.profile_name_text;
      EnhancedTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.birth_text;
      EnhancedTextView birthText = ViewBindings.findChildViewById(rootView, id);
      if (birthText == null) {
        break missingId;
      }

      id = R.id.height_text;
      EnhancedTextView heightText = ViewBindings.findChildViewById(rootView, id);
      if (heightText == null) {
        break missingId;
      }

      id = R.id.weight_text;
      EnhancedTextView weightText = ViewBindings.findChildViewById(rootView, id);
      if (weightText == null) {
        break missingId;
      }

      // Only the header view's presence is checked here. Any exception thrown by
      // ItemHeaderBinding.bind on the next line propagates straight out and skips this method's
      // missing-id message.
      id = R.id.toolbar;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a failure inside the header is reported before any
      // later missing child such as detailContainer.
      ItemHeaderBinding binding_headerLayout = ItemHeaderBinding.bind(headerLayout);

      id = R.id.detailContainer;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.badge_image;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // Found under R.id.profile_count_text; nameText likewise uses R.id.profile_name_text rather
      // than an id matching its field name.
      id = R.id.profile_count_text;
      EnhancedTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.avatar;
      EnhancedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // All eleven child references are non-null here; the cast to ConstraintLayout throws
      // ClassCastException if bind was given another view type.
      return new ProfileCardBinding4((ConstraintLayout) rootView, nameText, birthText, heightText,
          weightText, binding_headerLayout, detailContainer, badgeImage, countText, leftIcon,
          rightIcon, avatar);
    }
    // For example, a card layout lacking R.id.badge_image passes the first six checks and leaves
    // id at that value, so the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
