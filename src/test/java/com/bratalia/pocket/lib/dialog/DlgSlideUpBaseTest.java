/*
 * Tests the slide-up dialog fragment DlgSlideUpBase on a Robolectric AppCompatActivity. Builder
 * calls set its title, full-screen and cancelable options before show, and setters change a sheet
 * already shown. Its inner ListAdapter's ItemHolder splits each line into a marker and its text.
 * Each show is followed by idling the main looper, so the fragment commits and fields such as
 * dlg_slideup_title and dlg_slideup_close exist before they are read.
 */
package com.bratalia.pocket.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bratalia.pocketdols.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlgSlideUpBaseTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity and
     * fragment manager and the reused tags do not collide.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void showsItsTitleAndCloseDismissesAndTellsTheListener() {
        boolean[] closed = {false};
        DlgSlideUpBase sheet = new DlgSlideUpBase().withTitle("Terms").withFullScreen(false);
        sheet.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        sheet.show(activity.getSupportFragmentManager(), "slide");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Terms", sheet.dlg_slideup_title.getText().toString());

        // The close button must both dismiss the sheet, so no fragment tagged slide remains, and
        // call the listener's onClose.
        sheet.dlg_slideup_close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("slide"));
    }

    @Test
    public void aSheetWithNoSettingsShowsTheDefaultTitle() {
        DlgSlideUpBase sheet = new DlgSlideUpBase();
        sheet.show(activity.getSupportFragmentManager(), "plain");
        shadowOf(Looper.getMainLooper()).idle();
        // With no builder calls, the title falls back to the string resource default_title.
        assertEquals(activity.getString(R.string.default_title), sheet.dlg_slideup_title.getText().toString());
    }

    @Test
    public void aCloseImageAndTitleColorSetOnAShownSheetAreApplied() {
        DlgSlideUpBase sheet = new DlgSlideUpBase().withTitle("Terms").withFullScreen(false);
        sheet.show(activity.getSupportFragmentManager(), "slide");
        shadowOf(Looper.getMainLooper()).idle();
        // These setters run after the sheet's views exist, and the checks read the drawable's
        // resource id and the text color straight from those views.
        sheet.setBackImgRes(R.drawable.btn_close_w);
        sheet.setTitleColor(Color.RED);
        assertEquals(R.drawable.btn_close_w, shadowOf(sheet.dlg_slideup_close.getDrawable()).getCreatedFromResId());
        assertEquals(Color.RED, sheet.dlg_slideup_title.getCurrentTextColor());
    }

    @Test
    public void aSheetMadeNotCancelableStaysOpenOnBack() {
        DlgSlideUpBase sheet = new DlgSlideUpBase().withTitle("Terms").withFullScreen(false).withCancelable(false);
        sheet.show(activity.getSupportFragmentManager(), "slide");
        shadowOf(Looper.getMainLooper()).idle();
        // withCancelable(false) must make the dialog ignore back, so the fragment is still found
        // under its tag.
        sheet.requireDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("slide"));
    }

    @Test
    public void aRowReusedForABlankOrPlainLineKeepsNoTextOfTheRowBefore() {
        // ListAdapter is an inner class, so it is created through an outer DlgSlideUpBase
        // instance; its holders are bound here without showing any sheet.
        DlgSlideUpBase.ListAdapter adapter = new DlgSlideUpBase().new ListAdapter();
        DlgSlideUpBase.ListAdapter.ItemHolder row =
                (DlgSlideUpBase.ListAdapter.ItemHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        row.bind(0, "1. Apple");
        // The same holder is bound again, so a blank line must clear both views, or the 1. and
        // Apple of the earlier bind would still show.
        row.bind(1, "");
        assertEquals("", row.dlg_slideup_text_item_tag.getText().toString());
        assertEquals("", row.dlg_slideup_content_tv.getText().toString());
        row.bind(2, "- bring a pen");
        row.bind(3, "Dates are in KST.");
        // A line with no marker, bound after a dash line, leaves the tag empty and puts the whole
        // line in the content view.
        assertEquals("", row.dlg_slideup_text_item_tag.getText().toString());
        assertEquals("Dates are in KST.", row.dlg_slideup_content_tv.getText().toString());
    }

    @Test
    public void aLineSplitsIntoItsMarkerAndItsText() {
        DlgSlideUpBase.ListAdapter adapter = new DlgSlideUpBase().new ListAdapter();
        DlgSlideUpBase.ListAdapter.ItemHolder row =
                (DlgSlideUpBase.ListAdapter.ItemHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        row.bind(0, "1. Apple");
        // 1. Apple splits into tag 1. and content Apple with the space dropped, and - bring a pen
        // splits the same way into - and bring a pen.
        assertEquals("1.", row.dlg_slideup_text_item_tag.getText().toString());
        assertEquals("Apple", row.dlg_slideup_content_tv.getText().toString());
        row.bind(1, "- bring a pen");
        assertEquals("-", row.dlg_slideup_text_item_tag.getText().toString());
        assertEquals("bring a pen", row.dlg_slideup_content_tv.getText().toString());
        row.bind(2, "Dates are in KST.");
        assertEquals("Dates are in KST.", row.dlg_slideup_content_tv.getText().toString());
    }
}
