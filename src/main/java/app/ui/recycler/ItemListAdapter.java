/*
 * Holds the adapter's items in one list and serves them to a RecyclerView, binding each one
 * through a JsonViewHolder. In infinite mode, getItemCount reports Integer.MAX_VALUE and getItem
 * wraps positions by the real item count, so the list appears to repeat; getStartPosition gives a
 * position to scroll to first. The insert and remove methods change the list and notify the
 * adapter. addItem, addItems and clearItems only change the list and leave notifying to the
 * caller.
 */
package app.ui.recycler;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

abstract public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final ArrayList items = new ArrayList();
    private boolean infinite;
    private ItemActionListener listener;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Throws if getItem returns null, which happens in finite mode when position is at or past the
     * list size.
     */
    public void bindItem(JsonViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object itemForPosition = getItem(position);
        Intrinsics.checkNotNull(itemForPosition);
        holder.bind2(itemForPosition);
    }

    public final void addItem(Object item) {
        this.items.add(item);
    }

    public final void addItems(ArrayList item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.items.addAll(item);
    }

    public void clearItems() {
        this.items.clear();
    }

    public int getStartPosition() {
        if (this.items.size() == 0) {
            return 0;
        }
        if (this.infinite) {
            // Start near the middle of the virtual range, aligned to the first item
            int realItemCount = getRealItemCount();
            // With 5 items: 2147483647/5/2 = 214748364, and times 5 gives 1073741820, a multiple
            // of 5 that maps to the first item.
            return (2147483647 / realItemCount / 2) * realItemCount;
        }
        return getRealItemCount() / 2;
    }

    public final Object getFirstItem() {
        if (this.items.size() > 0) {
            return this.items.get(0);
        }
        return null;
    }

    public final Object getItem(int position) {
        if (this.infinite) {
            // For example, position 7 with 5 items reads item 2.
            position %= this.items.size();
        }
        if (this.items.size() > position) {
            return this.items.get(position);
        }
        return null;
    }

    public final int indexOfItem(Object item) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            // Matches by identity, unlike removeItem, which goes through indexOf and equals.
            if (this.items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    public final Object getLastItem() {
        if (this.items.size() > 0) {
            ArrayList arrayList = this.items;
            return arrayList.get(arrayList.size() - 1);
        }
        return null;
    }

    public final ItemActionListener getListener() {
        return this.listener;
    }

    public final int getRealItemCount() {
        return this.items.size();
    }

    public void insertItem(int position, Object item) {
        // -1 means append at the end.
        if (position == -1) {
            position = this.items.size();
        }
        this.items.add(position, item);
        notifyItemInserted(position);
    }

    public final void insertItems(int position, ArrayList array) {
        Intrinsics.checkNotNullParameter(array, "array");
        int size = position == -1 ? this.items.size() : position;
        this.items.addAll(size, array);
        // An append (-1) falls back to a full refresh instead of a range notification.
        if (position > -1) {
            notifyItemRangeInserted(size, array.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public final void removeItemAt(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    public final void removeItems(int position, ArrayList array) {
        Intrinsics.checkNotNullParameter(array, "array");
        // Removes every element equal to any element of array, then notifies a range of
        // array.size() starting at position, so the removed items must have sat together starting
        // there for the notification to match.
        this.items.removeAll((Collection) CollectionsKt.toSet(array));
        notifyItemRangeRemoved(position, array.size());
    }

    public final void removeItem(Object item) {
        int indexOf = this.items.indexOf(item);
        if (indexOf >= 0) {
            this.items.remove(item);
            notifyItemRemoved(indexOf);
        }
    }

    public final void setInfinite(boolean infinite) {
        // Switching modes changes getItemCount and every position mapping, hence the full refresh.
        if (this.infinite != infinite) {
            this.infinite = infinite;
            notifyDataSetChanged();
        }
    }

    public final void setListener(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
    }

    @Override
    public int getItemCount() {
        if (this.infinite) {
            return this.items.size() > 0 ? Integer.MAX_VALUE : 0;
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates must be a JsonViewHolder, or the cast throws.
        bindItem((JsonViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof JsonViewHolder) {
            ((JsonViewHolder) holder).onRecycled();
        }
    }
}
