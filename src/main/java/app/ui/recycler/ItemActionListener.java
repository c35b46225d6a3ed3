/*
 * Single-method callback that receives a view together with an int and an object when an item is
 * acted on.
 */
package app.ui.recycler;

import android.view.View;

public interface ItemActionListener {
    void onItemAction(View view, int i, Object obj);
}
