/*
 * Wraps an inflated card layout and resolves its thumbnail image and two text views once, so
 * callers reach them through fields. inflate creates the view tree and bind checks that every
 * required child exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class CardItemBinding {
    private final MaterialCardView rootView;

    public final AppCompatImageView thumbnail;

    /** The debug QA list's name for the same view: its card's done check. */
    public final AppCompatImageView actTestActChk;

    public final EnhancedTextView titleText;

    public final EnhancedTextView subtitleText;

    private CardItemBinding(
            MaterialCardView rootView,
            AppCompatImageView thumbnail,
            EnhancedTextView titleText,
            EnhancedTextView subtitleText
    ) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        // Same object as thumbnail, so a change made through either field shows on the one view.
        this.actTestActChk = thumbnail;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public MaterialCardView getRoot() {
        return rootView;
    }

    public static CardItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated unattached and only added by hand afterwards. Passing
     * attachToParent true with a null parent throws NullPointerException at addView.
     */
    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        View root = inflater.inflate(2131624044, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardItemBinding bind(View rootView) {
        int id;
        // id always holds the last id tried, so breaking out of the block lets the code after it
        // name the first missing view in the exception message.
        missingId: {
            id = 2131427721;
            AppCompatImageView thumbnail = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = 2131427786;
            EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131427787;
            EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root itself must be a MaterialCardView, or this cast throws ClassCastException.
            return new CardItemBinding((MaterialCardView) rootView, thumbnail, titleText,
                    subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
