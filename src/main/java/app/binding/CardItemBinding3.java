/*
 * Holds typed references to a card item's views: inflate builds the layout and hands its root to
 * bind, which looks up six child views in a fixed order and stores them with the root. If any
 * lookup returns null, bind throws with that view's resource name, so a returned instance always
 * has every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class CardItemBinding3 {

    private final FrameLayout rootView;

    public final EnhancedTextView text1;

    public final AppCompatImageView icon;

    public final EnhancedTextView text2;

    public final EnhancedTextView text3;

    public final EnhancedTextView text4;

    public final MaterialCardView card;

    private CardItemBinding3(FrameLayout rootView, EnhancedTextView text1,
            AppCompatImageView icon, EnhancedTextView text2,
            EnhancedTextView text3, EnhancedTextView text4,
            MaterialCardView card) {
        this.rootView = rootView;
        this.text1 = text1;
        this.icon = icon;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.card = card;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static CardItemBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardItemBinding3 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root, which is what bind
        // needs; parent only supplies layout params. Attaching is then done by hand, and that
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(2131623980, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardItemBinding3 bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // A null lookup breaks out with id still holding that view's id, so the first missing view
        // in this order is the one reported; e.g. with text1 and icon present but text2 absent,
        // the message names text2.
        missingId: {
            id = 2131427455;
            EnhancedTextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = 2131427456;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131427457;
            EnhancedTextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = 2131427458;
            EnhancedTextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = 2131427459;
            EnhancedTextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            id = 2131427697;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            // The cast requires the view passed to bind to be a FrameLayout; any other root type
            // fails here with ClassCastException even when all six children were found.
            return new CardItemBinding3((FrameLayout) rootView, text1, icon, text2, text3, text4,
                    card);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
