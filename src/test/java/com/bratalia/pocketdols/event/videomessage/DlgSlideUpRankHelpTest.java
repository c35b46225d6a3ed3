/*
 * Robolectric test of the rank-help slide-up dialog: show() sets a help type, shows the dialog on
 * a set-up activity's fragment manager and drains the main looper so its views exist. The test
 * then drives the pager's adapter directly instead of swiping, checks that type 0 gives five pages
 * and type 1 none, and checks that only the last page's button is visible and closes the dialog.
 */
package com.bratalia.pocketdols.event.videomessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlgSlideUpRankHelpTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private DlgSlideUpRankHelp show(int type, String tag) {
        DlgSlideUpRankHelp dlg = new DlgSlideUpRankHelp();
        dlg.setHelpType(type);
        dlg.show(activity.getSupportFragmentManager(), tag);
        // Runs the pending fragment transaction, so dlg_rank_help_vp exists before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return dlg;
    }

    @Test
    public void pagesFollowTheLanguageAndOnlyTheLastOneCloses() {
        DlgSlideUpRankHelp dlg = show(0, "help");
        RecyclerView.Adapter<RecyclerView.ViewHolder> pages = (RecyclerView.Adapter<RecyclerView.ViewHolder>) dlg.dlg_rank_help_vp.getAdapter();
        assertEquals(5, pages.getItemCount());
        // One holder, made against a throwaway FrameLayout parent, is rebound to positions 3 and
        // 4, so the same button view is checked on each page.
        DlgSlideUpRankHelp.Adapter.ItemHolder page = (DlgSlideUpRankHelp.Adapter.ItemHolder) pages.onCreateViewHolder(new FrameLayout(activity), 0);
        pages.onBindViewHolder(page, 3);
        assertEquals(View.GONE, page.dlg_slide_rank_help_btn.getVisibility());
        pages.onBindViewHolder(page, 4);
        assertEquals(View.VISIBLE, page.dlg_slide_rank_help_btn.getVisibility());

        page.dlg_slide_rank_help_btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means that clicking the button removed the dialog from the fragment manager once
        // the looper ran.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("help"));

        // A second dialog with type 1 and its own tag has an adapter with no pages.
        assertEquals(0, show(1, "other").dlg_rank_help_vp.getAdapter().getItemCount());
    }
}
