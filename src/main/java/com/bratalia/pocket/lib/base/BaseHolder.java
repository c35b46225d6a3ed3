package com.bratalia.pocket.lib.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView.ViewHolder} that keeps the item it shows. Subclasses call super.bind first,
 * then fill their views from {@link #item}.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected T item;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void bind(int pos, T item) {
        this.item = item;
    }

    /** The same, for holders that take no position. */
    public void bind(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
