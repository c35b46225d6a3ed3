/*
 * Binds a reply item layout with a FrameLayout root, resolving a content LinearLayout, an included
 * header and a ReplyView. bind either fills all three or throws naming the first absent child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bratalia.pocketdols.feed.ReplyView;

import androidx.viewbinding.ViewBindings;

public final class ReplyItemBinding {
    private final FrameLayout rootView;

    public final LinearLayout contentLayout;

    public final ItemHeaderBinding includedBinding;

    public final ReplyView replyView;

    private ReplyItemBinding(
            FrameLayout rootView,
            LinearLayout contentLayout,
            ItemHeaderBinding includedBinding,
            ReplyView replyView
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.includedBinding = includedBinding;
        this.replyView = replyView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent; the root is not attached anywhere.
     */
    public static ReplyItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ReplyItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        // Always inflated unattached; only the addView below attaches it, so attachToParent true
        // needs a parent.
        View root = inflater.inflate(2131623991, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReplyItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = 2131427503;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The header's view is found first and then handed to ItemHeaderBinding.bind, which
            // runs before the ReplyView is looked up.
            id = 2131427811;
            View includedBinding = ViewBindings.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            ItemHeaderBinding includedBinding_ = ItemHeaderBinding.bind(includedBinding);

            id = 2131428738;
            // ReplyView is cast directly, so a different class under this id throws
            // ClassCastException instead of the missing-view exception.
            ReplyView replyView = (ReplyView) ViewBindings.findChildViewById(rootView, id);
            if (replyView == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast. The header binding passed here wraps a
            // child, not the root.
            return new ReplyItemBinding((FrameLayout) rootView, contentLayout, includedBinding_,
                    replyView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
