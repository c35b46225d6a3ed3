/*
 * Builds a view holder for a profile card rooted at a ConstraintLayout with sixteen child views.
 * They are text fields, image views, a ProfileImageView avatar, nested ConstraintLayouts named
 * content and footer, a LinearLayout container, a divider and two ProgressBars. Both inflate
 * overloads inflate the profile_card layout and pass its root to bind. bind resolves all sixteen
 * ids in declaration order and either returns a fully populated holder or throws naming the first
 * id it could not find. Every field is final and non-null once construction succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.ProfileImageView;

public final class ProfileCardBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final EnhancedTextView title;

  @NonNull
  public final EnhancedTextView subtitle;

  /**
   * Looked up from the root like every other child, so nesting inside the layout does not change
   * how it is found.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final EnhancedTextView label;

  @NonNull
  public final EnhancedTextView caption;

  @NonNull
  public final ProfileImageView avatar;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final EnhancedTextView name;

  @NonNull
  public final EnhancedTextView status;

  @NonNull
  public final EnhancedTextView count;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final AppCompatImageView badge;

  /**
   * loadingBar and progressBar are separate ProgressBar views under distinct ids, and both are
   * required.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Takes the root plus sixteen views in the same order bind resolves them. Reordering the
   * parameters means changing the call in bind too.
   */
  private ProfileCardBinding2(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull EnhancedTextView title, @NonNull EnhancedTextView subtitle,
      @NonNull ConstraintLayout content, @NonNull EnhancedTextView label,
      @NonNull EnhancedTextView caption, @NonNull ProfileImageView avatar,
      @NonNull AppCompatImageView icon, @NonNull EnhancedTextView name,
      @NonNull EnhancedTextView status, @NonNull EnhancedTextView count,
      @NonNull ConstraintLayout footer, @NonNull AppCompatImageView badge,
      @NonNull ProgressBar loadingBar, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.title = title;
    this.subtitle = subtitle;
    this.content = content;
    this.label = label;
    this.caption = caption;
    this.avatar = avatar;
    this.icon = icon;
    this.name = name;
    this.status = status;
    this.count = count;
    this.footer = footer;
    this.badge = badge;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attachment, leaving the card root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attaching is done by hand so bind gets
    // the card root. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding2 bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so any break leaves it at the failing id. Sixteen lookups
    // run in order, from profileContainer to progressBar. If status and badge are both missing,
    // the exception names status, and the five later lookups never run.
    missingId: {
      id = R.id.profileContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.profileDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.profileTitle;
      EnhancedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.profileSubtitle;
      EnhancedTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.profileLabel;
      EnhancedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.profileCaption;
      EnhancedTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.avatar;
      // avatar must be a ProfileImageView; a view of another class under this id throws
      // ClassCastException rather than taking the error path.
      ProfileImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      EnhancedTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      EnhancedTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.count;
      EnhancedTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.badge;
      AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ProfileCardBinding2((ConstraintLayout) rootView, container, divider, title,
          subtitle, content, label, caption, avatar, icon, name, status, count, footer, badge,
          loadingBar, progressBar);
    }
    // Reached only through a break; the message ends with the entry name of the failed id, such as
    // id/status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
