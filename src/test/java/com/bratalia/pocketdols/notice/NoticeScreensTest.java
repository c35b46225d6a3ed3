/*
 * Covers the notice list of a group, its popup notices, row rebinding, the notice main screen's
 * scrolling, the event tabs and an event entry, all against a StubServer. setUp starts Firebase's
 * init provider and the server, points the API URL property at it, resets RetrofitClient and saves
 * a fan's session, so every screen loads as that member. Lists are compared by their items' "no"
 * field through numbers, and waitFor idles the main looper until the screen reaches the checked
 * state.
 */
package com.bratalia.pocketdols.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import app.support.Attachment;
import app.ui.recycler.ItemListAdapter;
import com.bratalia.pocketdols.ScreenTexts;
import com.bratalia.pocketdols.event.submit.ActSubmitEvent;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** Notices of a group, the event tabs and an event entry against the stand-in server (stubs/server/notice.json). */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Set for the whole JVM and not restored afterwards.
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        // The fan's session is saved last, after RetrofitClient is reset and before any screen is
        // built.
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 500 rounds of a 20 ms sleep followed by running the main looper's queue; about 10
     * seconds before assertTrue fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads each item's "no" in list order; an item without it gives -1, so a missing field shows
     * up in the compared list.
     */
    private static List<Integer> numbers(ItemListAdapter adapter) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(JsonUtils.instance.getInt((JsonObject) adapter.getItem(i), "no", -1));
        return out;
    }

    @Test
    public void groupNoticesListTheGroupsOwnAndTheGeneralOnes() throws Exception {
        // EXTRA_SEQ selects group 2.
        Intent intent = new Intent(app, ActNotice.class).putExtra("EXTRA_SEQ", 2);
        ActNotice act = Robolectric.buildActivity(ActNotice.class, intent).setup().get();
        // Waits until the first page has arrived.
        waitFor(() -> act.getListAdapter().getItemCount() > 0);
        // group 2's event and the notices for every group, newest first
        assertEquals(List.of(4, 2, 1), numbers(act.getListAdapter()));
    }

    @Test
    public void aPopupNoticeOpensItsLink() throws Exception {
        ActNotice act = Robolectric.buildActivity(ActNotice.class, new Intent(app, ActNotice.class).putExtra("EXTRA_SEQ", 2)).setup().get();
        waitFor(() -> act.getListAdapter().getItemCount() > 0);
        // Notice 1 has no detail page, so tapping its row opens a popup instead.
        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), "Service check on Sunday")); // notice 1: no detail page, a popup
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is looked up by the tag "notice_2".
        notice.NoticeDialog popup = (notice.NoticeDialog) act.getSupportFragmentManager().findFragmentByTag("notice_2");
        ScreenTexts.tap(ScreenTexts.findByText(popup.requireView(), "View details"));
        Intent page = shadowOf(act).getNextStartedActivity();
        // The expected link is the server's base URL followed by the notice page path and the
        // query parameter the screen appends.
        assertEquals(server.baseUrl() + "notice2/page/1?__internal_webview=examplecorp", page.getStringExtra("EXTRA_WEB_URL"));
    }

    @Test
    public void aPopupNoticesDontShowAgainClosesItAndMarksTheRowRead() throws Exception {
        ActNotice act = Robolectric.buildActivity(ActNotice.class, new Intent(app, ActNotice.class).putExtra("EXTRA_SEQ", 2)).setup().get();
        waitFor(() -> act.getListAdapter().getItemCount() > 0);
        android.widget.TextView row = (android.widget.TextView) ScreenTexts.findByText(act.getWindow().getDecorView(), "Service check on Sunday");
        // The row view is kept from before the tap, so its color can be checked after the popup
        // closes.
        ScreenTexts.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
        notice.NoticeDialog popup = (notice.NoticeDialog) act.getSupportFragmentManager().findFragmentByTag("notice_2");
        // "Don't show again" removes the popup and marks notice 1 as not to be shown.
        ScreenTexts.tap(ScreenTexts.findByText(popup.requireView(), "Don't show again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isAdded());
        assertFalse(notice.NoticeManager.INSTANCE.isNoticeVisible(1));
        // The same row now draws its text in the read color.
        assertEquals(android.graphics.Color.parseColor("#c5c5c5"), row.getCurrentTextColor());
    }

    @Test
    public void aReusedRowShowsThePlainNoticeWithoutTheEventsBadgeAndTheEventWithItsDates() throws Exception {
        ActNotice act = Robolectric.buildActivity(ActNotice.class, new Intent(app, ActNotice.class).putExtra("EXTRA_SEQ", 2)).setup().get();
        waitFor(() -> act.getListAdapter().getItemCount() > 0);
        // one row bound to event 4 (ended: its badge), then to notice 2 (no dates), then to event 4 again
        ItemListAdapter adapter = act.getListAdapter();
        // A holder made by the adapter itself with viewType 0, so it can be bound to several
        // positions one after another.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(act), 0);
        android.view.View badge = row.itemView.findViewById(com.bratalia.pocketdols.R.id.item_header2_subtitle_text);
        android.view.View dates = row.itemView.findViewById(com.bratalia.pocketdols.R.id.item_header2_title_text);
        // Position 0 is event 4, which has ended, so its badge is visible.
        adapter.onBindViewHolder(row, 0);
        assertEquals(android.view.View.VISIBLE, badge.getVisibility());
        // Position 1 is notice 2, a plain notice, so the badge set by the previous binding must be
        // hidden again.
        adapter.onBindViewHolder(row, 1);
        assertEquals(android.view.View.GONE, badge.getVisibility());
        // Binding event 4 again must show its dates, which the notice binding left out.
        adapter.onBindViewHolder(row, 0);
        assertEquals(android.view.View.VISIBLE, dates.getVisibility());
    }

    @Test
    public void noticeMainScrollsToItsUpdatesRow() throws Exception {
        // ActNoticeMain takes no extras.
        ActNoticeMain act = Robolectric.buildActivity(ActNoticeMain.class).setup().get();
        waitFor(() -> ScreenTexts.findByText(act.getWindow().getDecorView(), "Version 2.0 is out") != null);
        android.view.View row = ScreenTexts.findByText(act.getWindow().getDecorView(), "Version 2.0 is out");
        // below the 320x470 screen's edge at first: the sections scroll until it shows, as a finger would
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect shown = new android.graphics.Rect();
        // A visible rectangle as tall as the row means no part of it is cut off by the screen's
        // edge.
        assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
    }

    @Test
    public void eventTabsSplitOpenAndEndedEvents() throws Exception {
        ActEvent act = Robolectric.buildActivity(ActEvent.class).setup().get();
        waitFor(() -> act.getMEventListAdapter().getItemCount() > 0);
        // The first tab lists the open events 5 and 3 in that order.
        assertEquals(List.of(5, 3), numbers(act.getMEventListAdapter()));

        ((com.google.android.material.tabs.TabLayout) act.findViewById(com.bratalia.pocketdols.R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> numbers(act.getMEventListAdapter()).equals(List.of(4)));
    }

    @Test
    public void eventEntryNeedsItsPictureAndIsTakenOnce() throws Exception {
        Intent intent = new Intent(app, ActSubmitEvent.class).putExtra("EXTRA_SEQ", 1);
        ActSubmitEvent act = Robolectric.buildActivity(ActSubmitEvent.class, intent).setup().get();
        // The hint comes from event 1's data on the server, so its arrival shows the screen has
        // loaded.
        waitFor(() -> "Your best Stellar stage photo, with a line about it.".equals(String.valueOf(act.getBinding().searchInput.getHint())));

        // no picture: the screen says so and sends nothing
        act.getBinding().titleText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("finish_popup"));
        assertFalse(act.isFinishing());

        // An 8 by 8 PNG in the cache directory serves as the picture to attach.
        File png = new File(app.getCacheDir(), "entry.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Adds the picture through the activity's attachment adapter.
        ActSubmitEvent.getAttachAdapter(act).addItem(Attachment.Companion.fromUri(act, null, Uri.fromFile(png), false));
        act.getBinding().searchInput.setText("Encore stage, row 3");
        // Enabled explicitly before the second tap, which sends the entry.
        act.getBinding().titleText.setEnabled(true);
        act.getBinding().titleText.performClick();
        // The screen finishes once the server has taken the entry.
        waitFor(act::isFinishing);

        // the entry is stored: the same member cannot join again
        ActSubmitEvent again = Robolectric.buildActivity(ActSubmitEvent.class, intent).setup().get();
        // A second screen for the same event shows finish_popup, since the member has already
        // entered.
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("finish_popup") != null);
    }
}
