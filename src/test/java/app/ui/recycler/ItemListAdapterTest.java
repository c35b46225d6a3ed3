/*
 * Checks ItemListAdapter's infinite mode with a subclass whose view holder factory returns null,
 * since only counts and positions are read. In infinite mode the count becomes Integer.MAX_VALUE
 * and positions wrap around the items from a start position that lands on the first one.
 */
package app.ui.recycler;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ItemListAdapterTest {
    private static ItemListAdapter adapter(String... items) {
        ItemListAdapter adapter = new ItemListAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }
        };
        adapter.addItems(new ArrayList<>(Arrays.asList(items)));
        return adapter;
    }

    @Test
    public void infiniteModeLoopsOverTheItemsFromTheMiddle() {
        ItemListAdapter banners = adapter("a", "b", "c");
        assertEquals(3, banners.getItemCount());
        // Without infinite mode, three items give a count of 3 and a start position of 1.
        assertEquals(1, banners.getStartPosition());
        banners.setInfinite(true);
        assertEquals(Integer.MAX_VALUE, banners.getItemCount());
        int start = banners.getStartPosition();
        assertEquals("a", banners.getItem(start));
        // Five past the start is index 5 mod 3 = 2, which is c. An empty list keeps a count of 0
        // even in infinite mode.
        assertEquals("c", banners.getItem(start + 5));
        ItemListAdapter empty = adapter();
        empty.setInfinite(true);
        assertEquals(0, empty.getItemCount());
    }
}
