/*
 * Tells DiffUtil how to match rows of DiffJsonItem. Two rows are the same item when their ids
 * match and the new one is not flagged. Their contents match when the items are equal by type, obj
 * and idKey. A single shared instance is used, since the callback holds no state.
 */
package app.ui.recycler;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

public final class DiffJsonItemCallback extends DiffUtil.ItemCallback<DiffJsonItem> {
    public static final DiffJsonItemCallback INSTANCE = new DiffJsonItemCallback();

    private DiffJsonItemCallback() {
    }

    @Override
    public boolean areContentsTheSame(DiffJsonItem oldItem, DiffJsonItem newItem) {
        return areContentsEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(DiffJsonItem oldItem, DiffJsonItem newItem) {
        return areItemsSame(oldItem, newItem);
    }

    // a flagged new item is never treated as the same item
    public boolean areItemsSame(DiffJsonItem oldItem, DiffJsonItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // DiffUtil then removes the old row and inserts a new one rather than updating it in
        // place.
        return oldItem.getItemId() == newItem.getItemId() && !newItem.getFlagged();
    }

    public boolean areContentsEqual(DiffJsonItem oldItem, DiffJsonItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
