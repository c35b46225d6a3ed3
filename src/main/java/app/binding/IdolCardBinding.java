/*
 * Wraps one inflated card layout and holds typed references to its root and twenty-three child
 * views, so callers read fields instead of calling findViewById. Control runs from inflate to bind
 * to the private constructor. inflate builds the view tree, bind looks up every required child by
 * resource id in a fixed order, and the constructor only stores the results. If any required child
 * cannot be found, construction stops with a NullPointerException naming the missing id, so a
 * returned instance has every field set. bind can also be called directly on an already-inflated
 * ConstraintLayout.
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
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.ProfileImageView;

public final class IdolCardBinding {
  /**
   * Kept private and returned by getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatImageView thirdImage;

  @NonNull
  public final EnhancedImageView photo;

  @NonNull
  public final EnhancedTextView nameText;

  @NonNull
  public final EnhancedTextView subText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final EnhancedTextView text1;

  @NonNull
  public final EnhancedTextView text2;

  @NonNull
  public final EnhancedTextView text3;

  @NonNull
  public final EnhancedTextView text4;

  @NonNull
  public final AppCompatImageView image5;

  @NonNull
  public final ProfileImageView profileImage;

  @NonNull
  public final EnhancedTextView text6;

  @NonNull
  public final AppCompatImageView image7;

  @NonNull
  public final EnhancedTextView text8;

  @NonNull
  public final AppCompatImageView image9;

  /**
   * Typed only as View and found under R.id.view rather than an id matching the field name, so any
   * view class carrying that id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EnhancedTextView text10;

  /**
   * A ConstraintLayout nested inside the tree, separate from rootView; both must be present for
   * bind to succeed.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView image11;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBar2;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null; it
   * stores references and does no lookup of its own.
   */
  private IdolCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull AppCompatImageView thirdImage, @NonNull EnhancedImageView photo,
      @NonNull EnhancedTextView nameText, @NonNull EnhancedTextView subText,
      @NonNull AppCompatImageView iconImage, @NonNull EnhancedTextView text1,
      @NonNull EnhancedTextView text2, @NonNull EnhancedTextView text3,
      @NonNull EnhancedTextView text4, @NonNull AppCompatImageView image5,
      @NonNull ProfileImageView profileImage, @NonNull EnhancedTextView text6,
      @NonNull AppCompatImageView image7, @NonNull EnhancedTextView text8,
      @NonNull AppCompatImageView image9, @NonNull View divider,
      @NonNull EnhancedTextView text10, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView image11, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.photo = photo;
    this.nameText = nameText;
    this.subText = subText;
    this.iconImage = iconImage;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.image5 = image5;
    this.profileImage = profileImage;
    this.text6 = text6;
    this.image7 = image7;
    this.text8 = text8;
    this.image9 = image9;
    this.divider = divider;
    this.text10 = text10;
    this.container = container;
    this.image11 = image11;
    this.progressBar = progressBar;
    this.progressBar2 = progressBar2;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdolCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdolCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The hard false makes inflate return the new root itself instead of parent, which is the view
    // bind needs.
    View root = inflater.inflate(2131624141, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout missing any required id fails here rather than at
    // first use of a field.
    return bind(root);
  }

  @NonNull
  public static IdolCardBinding bind(@NonNull View rootView) {
    // Declared outside the block so the failing id survives the break and reaches the error path.
    int id;
    // Breaking from this label skips the return and falls through to the exception at the end.
    missingId: {
      id = R.id.firstImage;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.thirdImage;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.photo;
      EnhancedImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.name_text;
      EnhancedTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.sub_text;
      EnhancedTextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.text_1;
      EnhancedTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      EnhancedTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      EnhancedTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text_4;
      EnhancedTextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.image_5;
      AppCompatImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ProfileImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.text_6;
      EnhancedTextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.image_7;
      AppCompatImageView image7 = ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = R.id.text_8;
      EnhancedTextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.image_9;
      AppCompatImageView image9 = ViewBindings.findChildViewById(rootView, id);
      if (image9 == null) {
        break missingId;
      }

      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.text_10;
      EnhancedTextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_11;
      AppCompatImageView image11 = ViewBindings.findChildViewById(rootView, id);
      if (image11 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout; by this point
      // every child lookup has already passed.
      return new IdolCardBinding((ConstraintLayout) rootView, firstImage, secondImage, thirdImage,
          photo, nameText, subText, iconImage, text1, text2, text3, text4, image5, profileImage,
          text6, image7, text8, image9, divider, text10, container, image11, progressBar,
          progressBar2);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; if the id
    // is not in the resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the message always ends with the name of the first missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
