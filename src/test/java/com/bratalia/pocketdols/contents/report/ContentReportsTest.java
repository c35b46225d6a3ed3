/*
 * Robolectric tests for content reports: sending one from ActContentReport, seeing and editing it
 * in ActMyContent, and deleting one there. Setup points the API URL at a fresh StubServer, resets
 * RetrofitClient and saves a session for member 1; tearDown stops the server. rows() lays out the
 * pager's inner RecyclerView and then the chosen tab's list, so their view holders exist. It
 * returns that list's row count, or -1 while the tab page is not bound. Dialogs are looked up by
 * fragment tag and driven by clicking their views.
 */
package com.bratalia.pocketdols.contents.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ImageDialog;
import app.dialog.InputDialog;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** A content report sent from ActContentReport shows in My content; a report there is deleted (fan@test.com, member 1). */
@RunWith(RobolectricTestRunner.class)
public class ContentReportsTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\",\"mb_nick\":\"StarFan\"}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The condition is checked first. Otherwise it runs up to 500 rounds of 20 ms sleep with the
     * main looper drained each round, about 10 s, before assertTrue fails.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The rows (date headers and reports) of a My content tab: 0 in progress, 1 requested. */
    private static int rows(ActMyContent act, int tab) {
        // The pager's first child is cast to a RecyclerView, whose rows are the tab pages.
        RecyclerView pages = (RecyclerView) act.binding.pager.getChildAt(0);
        // Measuring and laying out at 1080x1920 binds the page at index tab; without it the holder
        // lookup returns null.
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(tab);
        // Returning -1 keeps conditions such as rows(...) == 2 false until the page has been
        // bound.
        if (page == null) return -1;
        RecyclerView list = ((ActMyContent.TabPagerAdapter.PageViewHolder) page).getBinding().secondaryList;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        // Date headers and reports are counted together, so one report under its date header gives
        // 2.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void sentReportIsListedAsRequested() throws Exception {
        ActContentReport act = Robolectric.buildActivity(ActContentReport.class, new Intent().putExtra("EXTRA_GROUP_SEQ", 1)).setup().get();
        // The link dialog arrives after the screen starts, so the test waits for its tag before
        // using it.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("nick_edit_popup") != null);
        InputDialog link = (InputDialog) act.getSupportFragmentManager().findFragmentByTag("nick_edit_popup");
        link.getInputEditText().setText("https://video.example/watch/luna-solo-stage");
        // Tapping textView3 submits the link; the wait ends when the title the server returns for
        // that link fills titleView.
        link.getBinding().textView3.performClick();
        waitFor(() -> "Luna solo stage".equals(act.binding.titleView.getText().toString()));

        act.binding.dateView.performClick();
        // The click on dateView sends the report; the dialog tagged "creport_complete_title"
        // appearing marks that the send went through.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("creport_complete_title") != null);

        ActMyContent mine = Robolectric.buildActivity(ActMyContent.class).setup().get();
        // Passing false jumps to tab 1 without a smooth scroll.
        mine.binding.pager.setCurrentItem(1, false);
        // its day's date header and the report
        waitFor(() -> rows(mine, 1) == 2);

        // edited from its sheet ("Edit report"), the open list shows the new title
        RecyclerView pages = (RecyclerView) mine.binding.pager.getChildAt(0);
        RecyclerView list = ((ActMyContent.TabPagerAdapter.PageViewHolder) pages.findViewHolderForAdapterPosition(1)).getBinding().secondaryList;
        // Row 0 is the date header, so row 1 is the report itself.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(2131428003).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("DlgSlideUpFeedOption")).getDialog().findViewById(2).performClick();
        // The intent that My content started is recorded by Robolectric and replayed here, so the
        // edit screen gets the extras My content passed.
        ActContentReport edit = Robolectric.buildActivity(ActContentReport.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        waitFor(() -> "Luna solo stage".equals(edit.binding.titleView.getText().toString()));
        edit.binding.titleView.setText("Luna encore stage");
        edit.binding.dateView.performClick();
        // Still exactly two rows means the edit changed the report in place rather than adding
        // one. The same open page, not a new activity, must show the new title.
        waitFor(() -> rows(mine, 1) == 2 && com.bratalia.pocketdols.ScreenTexts.of(pages.findViewHolderForAdapterPosition(1).itemView).contains("Luna encore stage"));
    }

    @Test
    public void reportIsDeletedFromMyContent() throws Exception {
        ActMyContent act = Robolectric.buildActivity(ActMyContent.class).setup().get();
        // Tab 0 starts with two rows: a date header and one report.
        waitFor(() -> rows(act, 0) == 2);
        RecyclerView pages = (RecyclerView) act.binding.pager.getChildAt(0);
        RecyclerView list = ((ActMyContent.TabPagerAdapter.PageViewHolder) pages.findViewHolderForAdapterPosition(0)).getBinding().secondaryList;
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(2131428003).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the fragment transaction run, so the option sheet can be found by
        // its tag.
        DialogFragment options = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("DlgSlideUpFeedOption");
        assertNotNull(options);
        // the option that deletes is named for it
        assertEquals("Delete", ((android.widget.TextView) options.getDialog().findViewById(3)).getText().toString());
        options.getDialog().findViewById(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("report_remove")).getBinding().textView3.performClick();
        // Zero rows means the date header went away together with its only report.
        waitFor(() -> rows(act, 0) == 0);
    }
}
