package com.bratalia.pocket.lib.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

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

    @Override
    public int getItemCount() {
        return items.size();
    }
}
