/*
 * Holds typed references to the views of the card_list_item layout, so callers can reach them
 * without doing their own lookups. Callers either inflate the layout through one of the inflate
 * overloads or pass an existing root to bind. Both paths end in bind, which looks up every child
 * by id and throws with the resource name of the first one it cannot find. The constructor is
 * private and only bind calls it, so every public field of a returned instance refers to a view
 * that was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.zcw.togglebutton.ToggleButton;

import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from. A different root needs its own bind call.
 */
public final class CardListItemBinding {
  /**
   * The root itself, cast to ConstraintLayout in bind. It is not one of the looked-up children and
   * is reachable only through getRoot.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final EnhancedTextView author;

  /**
   * Kept as a plain View, so bind does no cast for it and any view class with this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EnhancedTextView caption;

  @NonNull
  public final EnhancedTextView count;

  @NonNull
  public final EnhancedTextView date;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final EnhancedTextView title;

  @NonNull
  public final EnhancedTextView subtitle;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ToggleButton favoriteToggle;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EnhancedTextView label;

  @NonNull
  public final EnhancedTextView note;

  @NonNull
  public final EnhancedTextView price;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final EnhancedTextView actionText;

  @NonNull
  public final EnhancedTextView actionSubtext;

  @NonNull
  public final EnhancedTextView actionHint;

  @NonNull
  public final EnhancedTextView extra;

  private CardListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull MaterialCardView card,
      @NonNull ConstraintLayout footerLayout, @NonNull AppCompatImageView icon,
      @NonNull EnhancedTextView author, @NonNull View divider,
      @NonNull EnhancedTextView caption, @NonNull EnhancedTextView count,
      @NonNull EnhancedTextView date, @NonNull ShapeableImageView thumbnail,
      @NonNull ShapeableImageView cover, @NonNull EnhancedTextView title,
      @NonNull EnhancedTextView subtitle, @NonNull ConstraintLayout contentLayout,
      @NonNull ToggleButton favoriteToggle, @NonNull FrameLayout container,
      @NonNull EnhancedTextView label, @NonNull EnhancedTextView note,
      @NonNull EnhancedTextView price, @NonNull AppCompatImageView arrow,
      @NonNull AppCompatImageView badge, @NonNull ConstraintLayout actionLayout,
      @NonNull EnhancedTextView actionText, @NonNull EnhancedTextView actionSubtext,
      @NonNull EnhancedTextView actionHint, @NonNull EnhancedTextView extra) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.card = card;
    this.footerLayout = footerLayout;
    this.icon = icon;
    this.author = author;
    this.divider = divider;
    this.caption = caption;
    this.count = count;
    this.date = date;
    this.thumbnail = thumbnail;
    this.cover = cover;
    this.title = title;
    this.subtitle = subtitle;
    this.contentLayout = contentLayout;
    this.favoriteToggle = favoriteToggle;
    this.container = container;
    this.label = label;
    this.note = note;
    this.price = price;
    this.arrow = arrow;
    this.badge = badge;
    this.actionLayout = actionLayout;
    this.actionText = actionText;
    this.actionSubtext = actionSubtext;
    this.actionHint = actionHint;
    this.extra = extra;
  }

  /**
   * Returns the same root view that was inflated or passed to bind, not a copy.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to generate
    // LayoutParams from and nothing is attached. The caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the new layout root rather than the
    // parent. A given parent only supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.card_list_item, parent, false);
    // Attaching is done by hand afterwards. parent must be non-null when attachToParent is true,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root either way, so a layout missing any required id fails here
    // rather than at first use.
    return bind(root);
  }

  /**
   * Looks up each required child among rootView's descendants in a fixed order and stops at the
   * first one missing. rootView must be a ConstraintLayout, because it is cast to one only after
   * all lookups succeed.
   */
  @NonNull
  public static CardListItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // id is set before every lookup, so when break leaves the block it still holds the id that
    // failed. For example, if author is missing, id equals R.id.author, and the avatar, card,
    // footer_layout and icon checks have already passed.
    missingId: {
      id = R.id.avatar;
      // Each cast assumes the layout declares the matching view class. A view of another class
      // with this id throws ClassCastException instead of the missing-view error.
      AppCompatImageView avatar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.author;
      EnhancedTextView author = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast here, matching the plain View type of the divider field.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.caption;
      EnhancedTextView caption = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.count;
      EnhancedTextView count = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.date;
      EnhancedTextView date = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.cover;
      ShapeableImageView cover = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.title;
      EnhancedTextView title = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      EnhancedTextView subtitle = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.favorite_toggle;
      ToggleButton favoriteToggle = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (favoriteToggle == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.label;
      EnhancedTextView label = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.note;
      EnhancedTextView note = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.price;
      EnhancedTextView price = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.arrow;
      AppCompatImageView arrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.badge;
      AppCompatImageView badge = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.action_layout;
      ConstraintLayout actionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.action_text;
      EnhancedTextView actionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.action_subtext;
      EnhancedTextView actionSubtext = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionSubtext == null) {
        break missingId;
      }

      id = R.id.action_hint;
      EnhancedTextView actionHint = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionHint == null) {
        break missingId;
      }

      id = R.id.extra;
      EnhancedTextView extra = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of the root to ConstraintLayout happens
      // here, last of all.
      return new CardListItemBinding((ConstraintLayout) rootView, avatar, card, footerLayout,
          icon, author, divider, caption, count, date, thumbnail, cover, title, subtitle,
          contentLayout, favoriteToggle, container, label, note, price, arrow, badge,
          actionLayout, actionText, actionSubtext, actionHint, extra);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
