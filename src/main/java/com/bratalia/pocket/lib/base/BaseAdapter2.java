package com.bratalia.pocket.lib.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} over one list of items. Subclasses create and bind their holders;
 * callers fill the list and then notify.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<T> items = new ArrayList<>();
    /** A looping list (a pager that goes round): its count is endless and positions wrap over the items. */
    private boolean loop;

    public void add(T item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public void setItem(int position, T item) {
        items.set(position, item);
    }

    public void addItem(int position, T item) {
        items.add(position, item);
    }

    public void addItems(List<? extends T> list) {
        items.addAll(list);
    }

    public T getItem(int position) {
        return items.get(loop ? position % items.size() : position);
    }

    /** The last item, or null when there is none (a list paged from its last row). */
    public T getLastItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /** Takes the item out of the list and its row out of the view. */
    public void remove(T item) {
        int at = items.indexOf(item);
        if (at < 0) return;
        items.remove(at);
        notifyItemRemoved(at);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** The number of items themselves, however many rows a looping list shows. */
    public int getRealCount() {
        return items.size();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void addAll(List<? extends T> list) {
        items.addAll(list);
    }

    /** Inserts the items at position (-1: after the last one) and notifies their range. */
    public void insertAll(int position, List<? extends T> list) {
        int at = position < 0 ? items.size() : position;
        items.addAll(at, list);
        notifyItemRangeInserted(at, list.size());
    }

    @Override
    public int getItemCount() {
        return loop && !items.isEmpty() ? Integer.MAX_VALUE : items.size();
    }

    /** The older adapters' name for add (ActHeartCharging's tabs). */
    public void addItem(T item) {
        add(item);
    }

    /** Binds a BaseHolder to its item; adapters with other holders bind their own. */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseHolder<T>) holder).bind(position, getItem(position));
    }
}
