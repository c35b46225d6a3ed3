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

    public void add(T item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public void setItem(int position, T item) {
        items.set(position, item);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /** The last item; null while the list is empty. */
    public T getLastItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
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
        return items.size();
    }
}
