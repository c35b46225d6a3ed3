/*
 * Checks the playlist recommendation screen for playlist 3 with a signed-in member and a local
 * StubServer. The picture test first registers a gallery activity that answers ACTION_PICK for
 * images and writes a small PNG to the cache. It fills the form, opens the image picker sheet and
 * hands the gallery result back through the shadow activity. Once the picture is set, it confirms
 * the send popup and waits for the success popup. The second test opens the screen with EXTRA_SEQ
 * alone and checks that picking a group in the group popup writes the group's name to the screen.
 */
package com.bratalia.pocketdols.event.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ImageDialog;
import app.gallery.media.ImagePickerSheet;
import com.bratalia.pocketdols.login.LoginPresenter;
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
import org.robolectric.shadows.ShadowActivity;
import server.StubServer;

/** A song recommended to playlist 3 with its picture from the gallery (fan@test.com, member 1). */
@RunWith(RobolectricTestRunner.class)
public class PlayListAddTest {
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

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void recommendationIsSentWithItsPicture() throws Exception {
        // a gallery on the device, and the picture it hands back
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("gallery.app", "gallery.app.Pick"));
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addDataType("image/*");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("gallery.app", "gallery.app.Pick"), pick);
        // An 8×8 ARGB bitmap compressed to PNG at quality 100 gives a real image file for the
        // returned URI.
        File png = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent(app, ActPlayListAdd.class).putExtra("EXTRA_SEQ", 3)
                .putExtra("EXTRA_THEME_JSON", "{\"pocketdols_artist_only_yn\":\"N\",\"big_text\":\"Summer playlist\"}");
        ActPlayListAdd act = Robolectric.buildActivity(ActPlayListAdd.class, intent).setup().get();
        ((EditText) act.findViewById(2131427627)).setText("Starlight");
        ((EditText) act.findViewById(2131427625)).setText("Stellar");
        // This click opens the image picker sheet that is looked up by tag below.
        act.findViewById(2131427630).performClick();
        // Idling commits the fragment transaction, so the sheet can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ImagePickerSheet sheet = (ImagePickerSheet) act.getSupportFragmentManager().findFragmentByTag("ImagePickerSheet");
        // The sheet's right icon launches the gallery for a result, which the shadow records.
        sheet.binding.rightIcon.performClick();
        ShadowActivity shadow = shadowOf(act);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        // Delivers RESULT_OK with the PNG's file URI, as a gallery would, to the intent that was
        // started.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The view is selected once the picture has been taken in, and its click goes on to the
        // send popup.
        waitFor(() -> act.findViewById(2131427637).isSelected());

        act.findViewById(2131427637).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("playlist_send_popup")).getBinding().textView3.performClick();
        // The success popup appears only after the server's reply, so the test waits for it.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("success_popup") != null);
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("success_popup"));
    }

    @Test
    public void withoutAThemeTheGroupPickerOpensAndNamesTheChosenGroup() throws Exception {
        // what the link pocketdols://events/playlist/3 hands: the playlist's number only
        ActPlayListAdd act = Robolectric.buildActivity(ActPlayListAdd.class, new Intent(app, ActPlayListAdd.class).putExtra("EXTRA_SEQ", 3)).setup().get();
        act.findViewById(com.bratalia.pocketdols.R.id.item_editor_card_view).performClick();
        // The group popup is shown asynchronously, so the test waits until its tag is present.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("group_popup") != null);
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) act.getSupportFragmentManager().findFragmentByTag("group_popup");
        // Idle so the dialog's list is laid out before its texts are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The search runs in the dialog's own window, since its views are not in the activity's
        // hierarchy.
        com.bratalia.pocketdols.ScreenTexts.tap(com.bratalia.pocketdols.ScreenTexts.findByText(picker.getDialog().getWindow().getDecorView(), "Stellar"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stellar", ((android.widget.TextView) act.findViewById(com.bratalia.pocketdols.R.id.name_label)).getText().toString());
    }
}
