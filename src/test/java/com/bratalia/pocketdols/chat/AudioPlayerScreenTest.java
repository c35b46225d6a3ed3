/*
 * Exercises ActAudioPlayer's download button for a member whose info is saved. The first test
 * checks that one DownloadManager request is queued, named from the mail's msg_no and the artist
 * nick, and that the mail's regdate is shown. The second marks the queued request successful,
 * broadcasts download completion for its id and expects the completion toast. The activity's
 * download id ties together the queued request, the status change and the broadcast.
 */
package com.bratalia.pocketdols.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** ActAudioPlayer: a signed-in member saves a mail's audio under the name built from the message and the artist. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerScreenTest {
    @Test
    public void downloadSavesTheMailAudio() {
        Context app = RuntimeEnvironment.getApplication();
        // Member info with mb_no 1 and type F is saved first, so the download runs for a signed-in
        // member.
        LoginPresenter.UserSession.saveUserInfo(JsonParser.parseString("{\"mb_no\":1,\"mb_type\":\"F\"}").getAsJsonObject());
        // The extras give the audio URL, the artist nick, and the mail JSON whose msg_no and
        // regdate feed the file name and the date label.
        Intent intent = new Intent(app, ActAudioPlayer.class).putExtra("EXTRA_URL", "http://127.0.0.1:1/voice.m4a")
                .putExtra("EXTRA_ARTIST_NICK", "Luna").putExtra("EXTRA_JSON", "{\"msg_no\":\"12\",\"regdate\":\"2026-12-15 09:00\"}");
        ActAudioPlayer act = Robolectric.buildActivity(ActAudioPlayer.class, intent).setup().get();
        act.binding.btnDownload.performClick();
        // Idling the main looper lets work posted by the click finish before the download queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(act.getDownloadId()));
        // With msg_no "12" and nick "Luna", the destination's last segment is
        // pocketdols_mail_audio_12_Luna.m4a.
        assertEquals("pocketdols_mail_audio_12_Luna.m4a", request.getDestination().getLastPathSegment());
        assertEquals("2026-12-15 09:00", act.binding.audioView.getBinding().audioDate.getText().toString());
    }

    @Test
    public void finishedDownloadIsToldWhileTheScreenShows() {
        Context app = RuntimeEnvironment.getApplication();
        LoginPresenter.UserSession.saveUserInfo(JsonParser.parseString("{\"mb_no\":1,\"mb_type\":\"F\"}").getAsJsonObject());
        Intent intent = new Intent(app, ActAudioPlayer.class).putExtra("EXTRA_URL", "http://127.0.0.1:1/voice.m4a")
                .putExtra("EXTRA_ARTIST_NICK", "Luna").putExtra("EXTRA_JSON", "{\"msg_no\":\"12\"}");
        // visible() attaches the window, so the download ends while the screen is showing.
        ActAudioPlayer act = Robolectric.buildActivity(ActAudioPlayer.class, intent).setup().visible().get();
        act.binding.btnDownload.performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request found by the activity's download id is marked successful before the
        // completion broadcast with the same id is sent.
        shadowOf(shadowOf(downloads).getRequest(act.getDownloadId())).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, act.getDownloadId()));
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs the receiver, the latest toast must be the download_completed
        // string.
        assertEquals(app.getString(com.bratalia.pocketdols.R.string.download_completed), ShadowToast.getTextOfLatestToast());
    }
}
