/*
 * Shows the letter room's artist filter sheet over a plain host activity, lays out its list so
 * rows exist, and taps them. A tap on the filter already stored is ignored. Any other tap saves
 * the index under SHARE_MAIL_ARTIST_FILTER and passes it to the listener.
 */
package com.bratalia.pocketdols.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.support.PrefStore;
import app.ui.recycler.BaseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mail room's artist filter sheet (ActMailChat's filter button). */
@RunWith(RobolectricTestRunner.class)
public class ShareArtistFilterDialogTest {
    @Test
    public void pickingAFilterSavesItAndTellsTheRoom() {
        // A bare host activity from the shared test support, so the sheet can be shown without the
        // letter room.
        BaseActivityTest.Screen screen = Robolectric.buildActivity(BaseActivityTest.Screen.class).setup().get();
        // -1 means the listener has not been called.
        final int[] picked = {-1};
        ShareArtistFilterDialog sheet = (ShareArtistFilterDialog) new ShareArtistFilterDialog().withTitle("Filter").withFullScreen(false);
        sheet.setListener(index -> picked[0] = index);
        sheet.show(screen.getSupportFragmentManager(), "popup");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = sheet.getBinding().recyclerView;
        // Without measure and layout the RecyclerView creates no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        // The stored filter (none yet: 0) is selected; tapping it again changes nothing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(-1, picked[0]);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picked[0]);
        // PrefStore keeps the new choice, which 0 is the default for.
        assertEquals(2, PrefStore.getInt("SHARE_MAIL_ARTIST_FILTER", 0));
    }
}
