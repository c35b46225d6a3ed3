package core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocket.lib.base.BaseAdapter2;

/**
 * A {@link BaseAdapter2} whose rows are {@link BaseViewHolder}s: each row is bound to its item.
 * A looping list (setLoop) counts endless rows; getDataCount is the number of items themselves.
 */
public abstract class BaseRVAdapter<T> extends BaseAdapter2<T> {

    public void addItem(T item) {
        add(item);
    }

    public int getDataCount() {
        return getRealCount();
    }

    @Override
    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder<T>) holder).bind(position, getItem(position));
    }
}
