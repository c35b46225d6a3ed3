/*
 * Runs the debug hub's screens under Robolectric, one test each or a few per screen. Tests that
 * need a network start their own StubServer, plus a SignalServer tied to it for sockets, point the
 * matching system property at it, and clear and stop everything in finally so the next test starts
 * clean. The rest use local files, preferences, recorded audio, or the intents a screen starts,
 * polling or idling the main looper where results arrive later.
 */
package com.bratalia.pocketdols.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.SignalServer;
import server.StubServer;

/** The debug hub's screens that work on this device alone. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * The adapter's items are File objects typed as Object; the names are sorted so checks do not
     * depend on listing order.
     */
    private static List<String> listed(ActCacheFileTree act) {
        List<String> out = new ArrayList<>();
        for (Object f : ((ActCacheFileTree.FileAdapter) act.getBinding().recycler.getAdapter()).getItems()) out.add(((File) f).getName());
        out.sort(null);
        return out;
    }

    @Test
    public void cacheTreeListsTheCacheFolderAndOpensItsFolders() throws Exception {
        File cache = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        File dir = new File(cache, "images");
        // mkdirs returns false when the folder already exists, so isDirectory accepts one left in
        // the cache.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(new File(dir, "a.png").createNewFile());
        assertTrue(new File(cache, "log.txt").createNewFile());
        ActCacheFileTree act = Robolectric.buildActivity(ActCacheFileTree.class).setup().get();
        assertTrue(listed(act).containsAll(List.of("images", "log.txt")));

        // a folder row opens it; back goes up, and at the cache folder it lets the screen close
        act.getBinding().recycler.measure(0, 0);
        // measure(0, 0) is an unspecified size; the explicit layout gives the list bounds so view
        // holders exist for clicking.
        act.getBinding().recycler.layout(0, 0, 1080, 2000);
        // indexOf finds the row because the adapter holds File objects equal to dir by path.
        int row = ((ActCacheFileTree.FileAdapter) act.getBinding().recycler.getAdapter()).getItems().indexOf(dir);
        act.getBinding().recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertEquals(List.of("a.png"), listed(act));
        assertEquals(dir.getPath(), act.getBinding().title.getText().toString());
        // false means back was used to go up a level; true, at the cache folder, means the screen
        // may close.
        assertFalse(act.handleBackPressed());
        assertTrue(act.handleBackPressed());
    }

    @Test
    public void socketTestJoinsItsRoomOnTheSocketStandIn() throws Exception {
        StubServer rest = StubServer.start(0);
        // The signal server is started together with the REST server, and the rtc URL property
        // points the socket screen at it.
        SignalServer signal = SignalServer.start(rest);
        System.setProperty("pocketdols.rtc.url", signal.url());
        try {
            ActSocketTest act = Robolectric.buildActivity(ActSocketTest.class).setup().get();
            act.binding.etRoom.setText("ROOM_7");
            act.binding.btnAdd1.performClick();
            // The first item is the socket just added with the typed room name.
            ActSocketTest.SocketItem item = (ActSocketTest.SocketItem) act.mActListAdapter.getItem(0);
            // Polls up to 250 rounds of 20 ms, about 5 seconds, for the connection.
            for (int i = 0; i < 250 && !item.getConnected(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(item.getConnected());
            // An extra pause and idle let the connected row update with its socket id before the
            // view is read.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            act.binding.recyclerView.measure(0, 0);
            act.binding.recyclerView.layout(0, 0, 1080, 2000);
            TextView id = act.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.bratalia.pocketdols.R.id.tv_socket_id);
            // The id on screen must equal the helper's id and be non-empty.
            assertEquals(item.mSocketHelper.socketId(), id.getText().toString());
            assertFalse(id.getText().toString().isEmpty());
            // Disconnects before finally stops the servers.
            item.mSocketHelper.disconnect();
        } finally {
            System.clearProperty("pocketdols.rtc.url");
            signal.stop();
            rest.stop();
        }
    }

    @Test
    public void downloadTestSavesTheServedPicture() throws Exception {
        StubServer rest = StubServer.start(0);
        System.setProperty("pocketdols.api.url", rest.baseUrl());
        try {
            ActDownloadTest act = Robolectric.buildActivity(ActDownloadTest.class).setup().get();
            act.act_test_download_btn.performClick();
            // The saved picture is expected in a scope folder under Pictures in external storage.
            File folder = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "scope");
            // folder.list() is null while the folder does not exist, so both null and empty keep
            // the loop waiting.
            for (int i = 0; i < 250 && (folder.list() == null || folder.list().length == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, folder.list().length);
            // Exactly one file, named pd_ followed by digits and .jpg.
            assertTrue(folder.list()[0].matches("pd_\\d+\\.jpg"));
        } finally {
            rest.stop();
        }
    }

    @Test
    public void youtubeTestShowsThePlayerInlineAndBackCloses() {
        ActWebYoutube act = Robolectric.buildActivity(ActWebYoutube.class).setup().get();
        assertEquals(android.view.View.VISIBLE, act.getBinding().youtubePlayerView.getVisibility());
        assertEquals(android.view.View.GONE, act.getBinding().fullScreenViewContainer.getVisibility());
        // true means back leaves the screen, with nothing to close first.
        assertTrue(act.handleBackPressed());
    }

    @Test
    public void loginDialogHandsTheTypedIdAndPasswordOnAndCloses() {
        // The activity only hosts the dialog through its support FragmentManager.
        ActDownloadTest host = Robolectric.buildActivity(ActDownloadTest.class).setup().get();
        DlgTestLogin dlg = new DlgTestLogin();
        String[] got = new String[2];
        // The listener copies the two values it receives into got.
        dlg.setListener((id, pw) -> { got[0] = id; got[1] = pw; });
        dlg.show(host.getSupportFragmentManager(), "login");
        shadowOf(Looper.getMainLooper()).idle();
        dlg.dlg_test_login_id_input.setText("fan01");
        dlg.dlg_test_login_pw_input.setText("pw1234");
        dlg.dlg_test_login_submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fan01", "pw1234"), List.of(got));
        // isAdded false shows that the dialog dismissed itself after submit.
        assertFalse(dlg.isAdded());
    }

    @Test
    public void socketTestBackClosesTheSocketThenLeaves() throws Exception {
        StubServer rest = StubServer.start(0);
        SignalServer signal = SignalServer.start(rest);
        System.setProperty("pocketdols.rtc.url", signal.url());
        try {
            ActSocketTest act = Robolectric.buildActivity(ActSocketTest.class).setup().get();
            act.binding.btnAdd1.performClick();
            ActSocketTest.SocketItem item = (ActSocketTest.SocketItem) act.mActListAdapter.getItem(0);
            for (int i = 0; i < 250 && !item.getConnected(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(item.getConnected());
            assertFalse(act.handleBackPressed());
            assertTrue(act.handleBackPressed());
        } finally {
            System.clearProperty("pocketdols.rtc.url");
            signal.stop();
            rest.stop();
        }
    }

    @Test
    public void fragmentTestShowsTheFragmentInItsContainer() {
        ActFrmTest act = Robolectric.buildActivity(ActFrmTest.class).setup().get();
        androidx.fragment.app.Fragment f = act.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(f instanceof TestFragment);
        // The fragment's view is placed directly inside the container view.
        assertEquals(com.bratalia.pocketdols.R.id.act_test_frm_container, ((android.view.View) f.getView().getParent()).getId());
    }

    @Test
    public void fragmentTestKeepsOneFragmentWhenRecreated() {
        // recreate rebuilds the activity; a single fragment shows the restored one is not joined
        // by a second copy.
        ActFrmTest act = Robolectric.buildActivity(ActFrmTest.class).setup().recreate().get();
        assertEquals(1, act.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void functionTestSetsTheTutorialAgain() {
        // Starts from false, so only the button click can make the flag true.
        app.support.PrefStore.putBoolean("SHARE_IS_TUTORIAL", false);
        ActFunctionTest act = Robolectric.buildActivity(ActFunctionTest.class).setup().get();
        android.widget.LinearLayout buttons = act.binding.bottomContainer;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView b = (TextView) buttons.getChildAt(i);
            // Every button is checked by label, and only the matching one is clicked.
            if (b.getText().toString().equals("Intro 튜토리얼 다시 보기")) b.performClick();
        }
        assertTrue(app.support.PrefStore.getFlag("SHARE_IS_TUTORIAL", false));
    }

    @Test
    public void soundTestRecordsAndStops() {
        ActSoundTest act = Robolectric.buildActivity(ActSoundTest.class).setup().get();
        // The first click starts recording and changes the label; the second stops it, with an
        // idle so posted updates run before the label is read.
        act.getBinding().negativeButton.performClick();
        assertEquals("Recording", act.getBinding().negativeButton.getText().toString());
        act.getBinding().negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stop", act.getBinding().negativeButton.getText().toString());
    }

    @Test
    public void soundTestPlayBeforeAnyRecordingDoesNothing() {
        ActSoundTest act = Robolectric.buildActivity(ActSoundTest.class).setup().get();
        String label = act.getBinding().positiveButton.getText().toString();
        act.getBinding().positiveButton.performClick();
        // With no recording yet, the click leaves the play label unchanged.
        assertEquals(label, act.getBinding().positiveButton.getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.bratalia.pocketdols.DeviceMicrophone.class)
    public void soundTestPlaysTheRecordingBack() {
        ActSoundTest act = Robolectric.buildActivity(ActSoundTest.class).setup().get();
        act.getBinding().negativeButton.performClick();
        // Advancing the clock by one second puts time between start and stop.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        act.getBinding().negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.audio.AudioPlayer player = app.audio.AudioPlayer.Companion.getInstance(act.getApplicationContext());
        File recording = app.audio.AudioRecorder.Companion.getInstance(act.getApplicationContext()).getOutputFile();
        assertTrue(recording.length() > 0);
        // The player's current item must point at the recorded file.
        assertEquals(android.net.Uri.fromFile(recording), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
    }

    private static void tapText(android.app.Activity act, String text) {
        // Ten idles let chained posted work finish before the text is looked up.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idle();
        com.bratalia.pocketdols.ScreenTexts.tap(com.bratalia.pocketdols.ScreenTexts.findByText(act.getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textTransSendsItsTextsAndLogsTheServiceReplies() throws Exception {
        StubServer rest = StubServer.start(0);
        // The chat URL property points the translation requests at the StubServer.
        System.setProperty("pocketdols.chat.url", rest.baseUrl());
        try {
            ActTextTrans act = Robolectric.buildActivity(ActTextTrans.class).setup().get();
            tapText(act, "번역하기");
            List<String> replies = new ArrayList<>();
            // Rebuilds the list from the whole log each round, so the count is the total number of
            // TRANS lines seen so far.
            for (int i = 0; i < 250 && replies.size() < 10; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                replies.clear();
                for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogs()) {
                    if (l.msg.startsWith("TRANS:: ")) replies.add(l.msg);
                }
            }
            // one request a language, in order; the stand-in answers with the prompt's lines reversed
            assertEquals(10, replies.size());
            // Only the first and last replies are checked, for their header and the start of the
            // reversed prompt.
            assertTrue(replies.get(0).startsWith("TRANS:: 일본어\n5.이미 앞에서"));
            assertTrue(replies.get(0).contains("위의 각 문구를 일본어로 번역해줘\n\nchat_unload_msg\t여기까지 읽었습니다"));
            assertTrue(replies.get(9).startsWith("TRANS:: 베트남어\n"));
        } finally {
            System.clearProperty("pocketdols.chat.url");
            rest.stop();
        }
    }

    @Test
    public void svgTestMovesThePickedFileUnderTheDrawableName() throws Exception {
        File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        File figma = new File(downloads, "figma/Frame 12.svg");
        // Both mkdirs calls must return true, so neither folder may exist beforehand; the file
        // name with a space is used as it stands.
        assertTrue(figma.getParentFile().mkdirs() && new File(downloads, "svg").mkdirs());
        java.nio.file.Files.write(figma.toPath(), "<svg xmlns='http://www.w3.org/2000/svg'/>".getBytes());
        ActSVGTest act = Robolectric.buildActivity(ActSVGTest.class).setup().get();
        // The drawable list holds svg_pocket_logo, and the picked-files list holds only the svg
        // written above.
        assertTrue(act.getSvgItems().getItems().contains("svg_pocket_logo"));
        assertEquals(List.of(figma.getPath()), act.getFigmaItems().getItems());
        act.setSvgName("svg_pocket_logo");
        act.setFilePath(figma.getPath());
        // The move takes the picked file away, writes it under the drawable name, empties the
        // picked list and clears the name.
        tapText(act, "SAME");
        assertFalse(figma.exists());
        assertTrue(new File(downloads, "svg/svg_pocket_logo.svg").isFile());
        assertTrue(act.getFigmaItems().getItems().isEmpty());
        assertEquals("", act.getSvgName());
    }

    @Test
    public void svgTestMakesTheSvgFolderAndListsEachFileOnce() throws Exception {
        File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        File figma = new File(downloads, "figma");
        assertTrue(figma.mkdirs());
        java.nio.file.Files.write(new File(figma, "a.svg").toPath(), "<svg xmlns='http://www.w3.org/2000/svg'/>".getBytes());
        java.nio.file.Files.write(new File(figma, "b.svg").toPath(), "<svg xmlns='http://www.w3.org/2000/svg'/>".getBytes());
        ActSVGTest act = Robolectric.buildActivity(ActSVGTest.class).setup().get();
        // Counts the listed names before the moves; two moves must add exactly two.
        int drawables = act.getSvgItems().getItems().size();
        // no svg folder yet: the first move makes it; each move lists the svg folder's files once
        for (String name : new String[] {"a", "b"}) {
            act.setSvgName("svg_pocket_" + name);
            act.setFilePath(new File(figma, name + ".svg").getPath());
            tapText(act, "SAME");
        }
        // Both moves succeed even though the svg folder was absent at the start.
        assertTrue(new File(downloads, "svg/svg_pocket_a.svg").isFile() && new File(downloads, "svg/svg_pocket_b.svg").isFile());
        assertEquals(drawables + 2, act.getSvgItems().getItems().size());
    }

    @Test
    public void crawlingRowOpensItsGroupProfile() {
        ActTestWebViewCrawling act = Robolectric.buildActivity(ActTestWebViewCrawling.class).setup().get();
        tapText(act, "프로필");
        android.content.Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(com.bratalia.pocketdols.profile.ActGroupProfileJC.class.getName(), started.getComponent().getClassName());
        // The group number extra must be 144; -1 is returned if the extra is missing.
        assertEquals(144, started.getIntExtra("EXTRA_GROUP_NO", -1));
    }

    @Test
    public void purchaseSubTestPicksAFailureCaseAndBackToNormal() {
        ActPurchaseSubTest act = Robolectric.buildActivity(ActPurchaseSubTest.class).setup().get();
        // Clicking the seventh option selects it and shows its failure label in textOne.
        act.getBinding().textSeven.performClick();
        assertEquals("[TEST]결제 실패", act.getBinding().textOne.getText().toString());
        assertTrue(act.getBinding().textSeven.isSelected());
        // A second click deselects it and restores the normal label.
        act.getBinding().textSeven.performClick();
        assertEquals("정상 동작", act.getBinding().textOne.getText().toString());
    }
}
