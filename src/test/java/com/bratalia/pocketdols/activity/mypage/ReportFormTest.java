/*
 * Exercises ActReport under Robolectric with a StubServer started per test and a saved session,
 * using the same setup as the profile tests. open builds the form with an EXTRA_FIX_TYPE value
 * that sets its title and the types it offers. Tests fill the input, press the send label, and
 * read the stored entries back through NoticeService.getQnaList to check what reached the server.
 * Other tests cover an empty send, the types offered for a post report, and removing an attached
 * picture.
 */
package com.bratalia.pocketdols.activity.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The contact / report form (ActReport) against the stand-in server's qna endpoints, signed in as the fan. */
@RunWith(RobolectricTestRunner.class)
public class ReportFormTest {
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
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only the type extra is set; tests needing an attachment build their own intent.
     */
    private ActReport open(int type) {
        Intent intent = new Intent(app, ActReport.class).putExtra("EXTRA_FIX_TYPE", type);
        return Robolectric.buildActivity(ActReport.class, intent).setup().get();
    }

    @Test
    public void sentMessageIsStoredAndTheFormClosesWithOk() throws Exception {
        ActReport act = open(1);
        assertEquals(app.getString(R.string.string_a01106), act.binding.label6.getText().toString());
        act.binding.input.setText("My points did not arrive");
        act.binding.label8.performClick();
        // The form finishes only after the send is handled, and it sets RESULT_OK for the caller.
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());

        // Lists the entries straight from the server; a size of 1 means exactly one send went out.
        String body = RetrofitClient.createApi(ApiConfig.NoticeService.class).getQnaList("en", null, 30, null, null).execute().body();
        JsonArray list = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("list");
        assertEquals(1, list.size());
        assertEquals("My points did not arrive", JsonUtils.instance.getString(list.get(0).getAsJsonObject(), "content", ""));
        // type 1 is sent as the payment category
        assertEquals("결제", JsonUtils.instance.getString(list.get(0).getAsJsonObject(), "category", ""));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        ActReport act = open(1);
        act.binding.label8.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is a toast, and no request is made.
        assertEquals(app.getString(R.string.string_a00351), ShadowToast.getTextOfLatestToast());
        // The send label stays enabled after the refusal, so the user can fill in the message and
        // try again.
        assertTrue(act.binding.label8.isEnabled());
        assertFalse(act.isFinishing());
    }

    @Test
    public void postReportOffersOnlyThePostAndUserTypes() {
        ActReport act = open(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.string_a00970), act.binding.label6.getText().toString());
        // The type picker is a fragment tagged report_select_type that receives its choices as a
        // JSON string in the mSelectList argument; for type 4 it holds ids 4 and 5, in that order.
        Fragment selector = act.getSupportFragmentManager().findFragmentByTag("report_select_type");
        assertNotNull(selector);
        JsonArray types = JsonParser.parseString(selector.getArguments().getString("mSelectList")).getAsJsonArray();
        assertEquals(2, types.size());
        assertEquals(4, types.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(5, types.get(1).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void attachedPictureCanBeRemovedWithItsButton() throws Exception {
        File picture = new File(app.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 8x8 PNG, so the attachment path points at a readable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ActReport.class).putExtra("EXTRA_FIX_TYPE", 2).putExtra("EXTRA_ATTACH_PATH", picture.getPath());
        ActReport act = Robolectric.buildActivity(ActReport.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the attached picture, and third_icon is its remove button, visible for an
        // attachment.
        View remove = act.binding.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.third_icon);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the only picture leaves the adapter empty.
        assertEquals(0, act.mListAdapter.getItemCount());
    }
}
