/*
 * Holds typed references to the views of the detail_item layout so callers reach them without
 * repeated lookups. inflate builds the view tree from the layout and hands its root to bind. bind
 * finds each of the nineteen required child views by id, in a fixed order, and stops at the first
 * one that is missing. Only bind calls the private constructor, so every instance has all its view
 * fields set; a missing view ends in an exception that names the id instead of a half-filled
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.ProfileImageView;

/**
 * Field names do not always match the layout ids; bind gives the mapping, for example subtitleText
 * holds R.id.categories and countText holds R.id.childcount.
 */
public final class DetailItemBinding {
    public final LinearLayout actionLayout;
    public final ImageView badgeImage;
    /**
     * A nested ConstraintLayout found by R.id.content_layout; it is a different view from the one
     * getRoot() returns.
     */
    public final ConstraintLayout contentLayout;
    /**
     * Filled from the view with id childcount.
     */
    public final EnhancedTextView countText;
    public final EnhancedTextView dateText;
    public final EnhancedTextView descriptionText;
    public final EnhancedTextView extraText;
    public final LinearLayout footerLayout;
    public final EnhancedTextView hintText;
    public final ImageView iconImage;
    public final EnhancedTextView labelText;
    public final FrameLayout mediaContainer;
    public final EnhancedTextView nameText;
    public final ProfileImageView profileImage;
    /**
     * The layout's root, kept private and handed out only through getRoot(); bind casts it to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * Filled from the view with id statustxt.
     */
    public final EnhancedTextView statusText;
    /**
     * Filled from the view with id categories, not from a subtitle id.
     */
    public final EnhancedTextView subtitleText;
    public final ImageView thumbnail;
    public final EnhancedTextView titleText;
    public final EnhancedTextView valueText;

    /**
     * Arguments arrive in bind's lookup order, not in field order, so a new view must be added to
     * both the argument list and the assignments below.
     */
    private DetailItemBinding(ConstraintLayout rootView, ImageView thumbnail, EnhancedTextView titleText, EnhancedTextView subtitleText, EnhancedTextView dateText, EnhancedTextView countText, LinearLayout actionLayout, EnhancedTextView statusText, ConstraintLayout contentLayout, EnhancedTextView nameText, EnhancedTextView descriptionText, FrameLayout mediaContainer, LinearLayout footerLayout, ImageView iconImage, EnhancedTextView labelText, ProfileImageView profileImage, ImageView badgeImage, EnhancedTextView valueText, EnhancedTextView extraText, EnhancedTextView hintText) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.countText = countText;
        this.actionLayout = actionLayout;
        this.statusText = statusText;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.descriptionText = descriptionText;
        this.mediaContainer = mediaContainer;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.profileImage = profileImage;
        this.badgeImage = badgeImage;
        this.valueText = valueText;
        this.extraText = extraText;
        this.hintText = hintText;
    }

    /**
     * Returns the view bind received; adding it to a parent is the caller's task unless inflate
     * attached it.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have no container to apply to and nothing is
     * attached.
     */
    public static DetailItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DetailItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout root itself; passing
        // true would return parent instead, and bind would search the wrong tree. The parent still
        // supplies layout params for the root.
        View root = inflater.inflate(R.layout.detail_item, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps the params generated from parent; parent must not be null
            // when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches only the descendants of rootView, so rootView's own
     * id is never matched.
     */
    public static DetailItemBinding bind(View rootView) {
        // id of the view currently looked up, reported if it is missing
        int i = R.id.thumbnail;
        // Each cast assumes the layout declares that class for the id; a different class gives a
        // ClassCastException here rather than the missing-view exception.
        ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, R.id.thumbnail);
        if (thumbnail != null) {
            // Example: if R.id.date is absent, the nesting is left with i equal to R.id.date, and
            // the message names that id.
            i = R.id.title;
            EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (titleText != null) {
                i = R.id.categories;
                EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.categories);
                if (subtitleText != null) {
                    i = R.id.date;
                    EnhancedTextView dateText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.date);
                    if (dateText != null) {
                        i = R.id.childcount;
                        EnhancedTextView countText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.childcount);
                        if (countText != null) {
                            i = R.id.action_layout;
                            LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.action_layout);
                            if (actionLayout != null) {
                                i = R.id.statustxt;
                                EnhancedTextView statusText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.statustxt);
                                if (statusText != null) {
                                    i = R.id.content_layout;
                                    // Finding contentLayout does not narrow later searches; every
                                    // following id is still looked up in the whole tree under
                                    // rootView.
                                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
                                    if (contentLayout != null) {
                                        i = R.id.name;
                                        EnhancedTextView nameText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.name);
                                        if (nameText != null) {
                                            i = R.id.description;
                                            EnhancedTextView descriptionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.description);
                                            if (descriptionText != null) {
                                                i = R.id.media_container;
                                                FrameLayout mediaContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.media_container);
                                                if (mediaContainer != null) {
                                                    i = R.id.footer_layout;
                                                    LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.footer_layout);
                                                    if (footerLayout != null) {
                                                        i = R.id.icon_image;
                                                        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_image);
                                                        if (iconImage != null) {
                                                            i = R.id.label_text;
                                                            EnhancedTextView labelText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.label_text);
                                                            if (labelText != null) {
                                                                i = R.id.profile_image;
                                                                ProfileImageView profileImage = (ProfileImageView) ViewBindings.findChildViewById(rootView, R.id.profile_image);
                                                                if (profileImage != null) {
                                                                    i = R.id.badge_image;
                                                                    ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.badge_image);
                                                                    if (badgeImage != null) {
                                                                        i = R.id.value_text;
                                                                        EnhancedTextView valueText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.value_text);
                                                                        if (valueText != null) {
                                                                            i = R.id.extra_text;
                                                                            EnhancedTextView extraText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.extra_text);
                                                                            if (extraText != null) {
                                                                                i = R.id.hint_text;
                                                                                EnhancedTextView hintText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.hint_text);
                                                                                if (hintText != null) {
                                                                                    // Reached only when all nineteen lookups succeeded;
                                                                                    // the cast assumes the detail_item root is a
                                                                                    // ConstraintLayout.
                                                                                    return new DetailItemBinding((ConstraintLayout) rootView, thumbnail, titleText, subtitleText, dateText, countText, actionLayout, statusText, contentLayout, nameText, descriptionText, mediaContainer, footerLayout, iconImage, labelText, profileImage, badgeImage, valueText, extraText, hintText);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored int id into its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        // Thrown as NullPointerException, so callers catching that type also catch a layout that
        // lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
