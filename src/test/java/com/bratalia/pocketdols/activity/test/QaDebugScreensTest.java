/*
 * Drives the QA checklist activity and the smaller debug screens under Robolectric. setUp starts a
 * StubServer on a free port and saves a signed-in member. Each test builds its screen, lays out
 * the relevant RecyclerView so that a row's view holder exists, clicks the row, then checks the
 * next started intent or what was written to PrefStore. The mail-card step is asynchronous, so its
 * test polls the main looper until an activity start appears; the other tests assert straight
 * after the click or the typed text. The server is started before each test and stopped after it,
 * and RetrofitClient is reset only after the API URL property points at that server.
 */
package com.bratalia.pocketdols.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import app.support.PrefStore;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.activity.ActMediaViewer;
import com.bratalia.pocketdols.chat.ActMailChat;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The QA checklist screen against the stand-in (its mail card opens the member's first room, its step checks are kept) and the plain debug screens. */
@RunWith(RobolectricTestRunner.class)
public class QaDebugScreensTest {
    private StubServer server;
    /**
     * Application context shared by the session writes in setUp and by the PrefStore values the
     * tests assert on.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        // Port 0 lets the system pick a free port; baseUrl() is read only after start returns, so
        // it carries the real port.
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        // Reset happens after the URL property points at this test's server and the locale is
        // cleared.
        RetrofitClient.reset();
        // A login reply carrying keys, a refresh token and a member object with mb_no 1; the
        // tokens and the "me" object are saved separately so the screens open as a signed-in
        // member.
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\",\"refresh_token\":\"r\","
                + "\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_level\":2,\"mb_type\":\"F\"}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row showing title, laid out so it can be tapped. */
    private static View row(ActTestQA act, String title) {
        // Finds the row by walking adapter positions from 0 until an item's title equals the
        // requested one.
        RecyclerView list = act.findViewById(com.bratalia.pocketdols.R.id.settingsFieldRecyclerView);
        ActTestQA.ItemAdapter adapter = (ActTestQA.ItemAdapter) list.getAdapter();
        int pos = 0;
        while (!((ActTestQA.TestItem) adapter.getItem(pos)).getTitle().equals(title)) pos++;
        list.scrollToPosition(pos);
        // Scrolling there and then measuring and laying out exactly 1080 by 2000 makes the list
        // bind the row; without layout findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void mailCardOpensTheFirstRoomOfMsgRoom() throws Exception {
        ActTestQA act = Robolectric.buildActivity(ActTestQA.class).setup().get();
        row(act, "시크릿메일").performClick();
        Intent next = null;
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds, idling the main looper on each
        // pass so the server reply can be handled and the next activity started.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(act).getNextStartedActivity();
        }
        assertEquals(ActMailChat.class.getName(), next.getComponent().getClassName());
        // The room number travels inside the EXTRA_JSON string; -1 is the fallback when room_no is
        // absent, which the next assertion rejects.
        int roomNo = JsonUtils.getInt(JsonUtils.parseJsonObject(next.getStringExtra("EXTRA_JSON")), "room_no", -1);
        assertTrue(roomNo > 0);
        // The same room number must be kept both on the activity and in PrefStore under
        // TEST_Room_no.
        assertEquals(roomNo, act.getTestRoomNo());
        assertEquals(roomNo, PrefStore.getInt("TEST_Room_no", -1));
    }

    @Test
    public void aCheckedStepIsKeptForTheNextOpen() {
        ActTestQA act = Robolectric.buildActivity(ActTestQA.class).setup().get();
        row(act, "피드 텍스트 입력").performClick();
        // The click stores the step's title as a true flag in the JSON string kept under
        // pd_qa_json.
        assertTrue(JsonUtils.getBoolean(JsonUtils.parseJsonObject(PrefStore.getString("pd_qa_json", "")), "피드 텍스트 입력", false));
        // A second, fresh activity must read that flag back through getQaJson, so the check
        // carries over to the next open.
        ActTestQA again = Robolectric.buildActivity(ActTestQA.class).setup().get();
        assertTrue(JsonUtils.getBoolean(again.getQaJson(), "피드 텍스트 입력", false));
    }

    @Test
    public void deepLinkTestHandsARowsLinkToActDeepLink() {
        ActDeepLinkTest act = Robolectric.buildActivity(ActDeepLinkTest.class).setup().get();
        RecyclerView list = act.act_test_deeplink_rv;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Position 2, the third row, is clicked once layout has created its holder; the intent
        // must target ActDeepLink and carry that row's link as its data URI.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActDeepLink.class.getName(), next.getComponent().getClassName());
        assertEquals("pocketdols://vote/main", String.valueOf(next.getData()));
    }

    @Test
    public void imageViewerTestOpensItsPictureInTheViewer() {
        ActImageViwerTest act = Robolectric.buildActivity(ActImageViwerTest.class).setup().get();
        ((android.view.ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActMediaViewer.class.getName(), next.getComponent().getClassName());
        assertEquals("list", next.getStringExtra("EXTRA_IMAGE_TYPE"));
    }

    @Test
    public void launcherGridNarrowsToTheTypedNameAndStartsIt() {
        ActListViewTest host = Robolectric.buildActivity(ActListViewTest.class).setup().get();
        // The launcher grid is built directly on the host activity with no attribute set.
        TestActLayout grid = new TestActLayout(host, null);
        // Typing the name filters the adapter at once, leaving exactly one entry; its only row is
        // then laid out and clicked, and it must start ActSocketTest.
        grid.getBinding().searchInput.setText("소켓");
        assertEquals(1, grid.getMActListAdapter().getItemCount());
        RecyclerView list = grid.getBinding().recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ActSocketTest.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
