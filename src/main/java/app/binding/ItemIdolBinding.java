/*
 * Wraps an item_idol view, resolving its name EnhancedTextView by findViewById; both inflate and
 * bind pass the root straight to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** One artist row of ActVMRequestSelectIdol (selected: open for requests). */
public final class ItemIdolBinding {
    private final View rootView;
    public final EnhancedTextView nameText;

    private ItemIdolBinding(View root) {
        rootView = (View) root;
        nameText = root.findViewById(R.id.name_text);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemIdolBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemIdolBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added afterwards, so the binding's root is the item
        // itself and not parent; attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.item_idol, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemIdolBinding(root);
    }

    public static ItemIdolBinding bind(View root) {
        return new ItemIdolBinding(root);
    }
}
