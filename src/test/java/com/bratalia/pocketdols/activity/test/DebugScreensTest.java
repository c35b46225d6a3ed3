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
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(new File(dir, "a.png").createNewFile());
        assertTrue(new File(cache, "log.txt").createNewFile());
        ActCacheFileTree act = Robolectric.buildActivity(ActCacheFileTree.class).setup().get();
        assertTrue(listed(act).containsAll(List.of("images", "log.txt")));

        // a folder row opens it; back goes up, and at the cache folder it lets the screen close
        act.getBinding().recycler.measure(0, 0);
        act.getBinding().recycler.layout(0, 0, 1080, 2000);
        int row = ((ActCacheFileTree.FileAdapter) act.getBinding().recycler.getAdapter()).getItems().indexOf(dir);
        act.getBinding().recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertEquals(List.of("a.png"), listed(act));
        assertEquals(dir.getPath(), act.getBinding().title.getText().toString());
        assertFalse(act.handleBackPressed());
        assertTrue(act.handleBackPressed());
    }

    @Test
    public void socketTestJoinsItsRoomOnTheSocketStandIn() throws Exception {
        StubServer rest = StubServer.start(0);
        SignalServer signal = SignalServer.start(rest);
        System.setProperty("pocketdols.rtc.url", signal.url());
        try {
            ActSocketTest act = Robolectric.buildActivity(ActSocketTest.class).setup().get();
            act.binding.etRoom.setText("ROOM_7");
            act.binding.btnAdd1.performClick();
            ActSocketTest.SocketItem item = (ActSocketTest.SocketItem) act.mActListAdapter.getItem(0);
            for (int i = 0; i < 250 && !item.getConnected(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(item.getConnected());
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            act.binding.recyclerView.measure(0, 0);
            act.binding.recyclerView.layout(0, 0, 1080, 2000);
            TextView id = act.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.bratalia.pocketdols.R.id.tv_socket_id);
            assertEquals(item.mSocketHelper.socketId(), id.getText().toString());
            assertFalse(id.getText().toString().isEmpty());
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
            File folder = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "scope");
            for (int i = 0; i < 250 && (folder.list() == null || folder.list().length == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, folder.list().length);
            assertTrue(folder.list()[0].matches("pd_\\d+\\.jpg"));
        } finally {
            rest.stop();
        }
    }
}
