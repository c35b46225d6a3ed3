package core;

import android.view.View;

import com.bratalia.pocket.lib.base.BaseHolder;

/**
 * A {@link BaseRVAdapter} row: keeps the item it shows (getData) and is its view's tag, so a click
 * listener set on the view finds the row.
 */
public class BaseViewHolder<T> extends BaseHolder<T> {

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setTag(this);
    }

    public T getData() {
        return item;
    }
}
