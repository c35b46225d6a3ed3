/*
 * Runs the shop's jobs end to end under Robolectric against a StubServer. These cover skin and
 * letter voice purchases paid with points, picking an artist for a coupon subscription, creating
 * alarms, ringing them and showing their notification, alarm sound playback, and deep links to the
 * purchase screens. signIn starts the server and stores a seeded session's tokens and member info.
 * post and points read the server's state over plain HTTP, apart from the app's client, so the
 * assertions check what the server stored. The alarm tests that make no API call skip signIn and
 * work through AlarmRepository and AlarmService directly.
 */
package com.bratalia.pocketdols.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.bottomsheet.BaseBottomSheetDialog;
import app.layout.JsonUtils;
import app.ui.recycler.ItemListAdapter;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.ScreenTexts;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.activity.ActSelectGroupArtist;
import com.bratalia.pocketdols.aivoice.ActAiVoiceSecretJC;
import com.bratalia.pocketdols.aivoice.AiVoiceManager;
import com.bratalia.pocketdols.alarm.ActAlarmAdd;
import com.bratalia.pocketdols.alarm.ActAlarmList;
import com.bratalia.pocketdols.alarm.AlarmReceiver;
import com.bratalia.pocketdols.alarm.AlarmRepository;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.main.ActMainV2;
import com.bratalia.pocketdols.skinshop.ActSkinDetail;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import model.Alarm;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The shop's jobs against the stand-in server (shop.json): skins bought with points, subscriptions, AI voice, alarm voices, links. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final String vmName = System.getProperty("java.vm.name");

    /** Signs in with a seeded session (1: the fan, 500 points; 2: Luna, none) and the member's points. */
    private void signIn(int session, int mbNo, int points) throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        // Firebase's init provider is registered under the app's authority on every sign-in,
        // before the server starts.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        // The session number picks the key set, and mbNo and points fill in the member. For
        // example, signIn(2, 101, 0) builds keys ending in -2 for member 101 with 0 points.
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-" + session + "\",\"api_secret\":\"stub-secret-" + session
                + "\",\"refresh_token\":\"stub-refresh-" + session + "\",\"expired_ms\":0,\"me\":{\"mb_no\":" + mbNo
                + ",\"mb_point\":" + points + "}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.setProperty("java.vm.name", vmName);
        System.clearProperty("pocketdols.api.url");
        RetrofitClient.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String post(String path, String form) throws Exception {
        // Uses HttpURLConnection on the current API URL and always sends session 1's keys, so
        // these reads reflect member 1 whoever is signed in.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("pocketdols.api.url") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("API-KEY", "stub-key-1");
        c.setRequestProperty("API-SECRET", "stub-secret-1");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes());
        // getInputStream throws for an error status, so a request the server rejects fails the
        // test rather than returning a body.
        return new String(c.getInputStream().readAllBytes());
    }

    private static int points() throws Exception {
        // islogin returns the member under "me", and its mb_point is the server's current balance.
        return JsonParser.parseString(post("islogin", "")).getAsJsonObject().getAsJsonObject("me").get("mb_point").getAsInt();
    }

    @Test
    public void skinBoughtWithPointsIsInTheOrdersAndTooFewPointsAreRefused() throws Exception {
        signIn(1, 1, 500);
        Intent intent = new Intent(app, ActSkinDetail.class).putExtra("EXTRA_JSON",
                "{\"shop_product_no\":2,\"product_name\":\"Sunset\",\"price\":300,\"purchase_yn\":\"N\"}");
        ActSkinDetail act = Robolectric.buildActivity(ActSkinDetail.class, intent).setup().get();
        // Tapping the label opens the purchase popup. Draining the looper shows it, and its
        // confirm callback is then called directly rather than through a tapped button.
        act.getBinding().labelView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((BaseBottomSheetDialog) act.getSupportFragmentManager().findFragmentByTag("purchase_popup")).getDialogCallback().onConfirm();
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("complete_billing") != null);
        // The 300-point skin was paid from 500, leaving 200.
        assertEquals(200, points());
        assertTrue(post("shop_purchase_list", "type=SKIN").contains("\"Sunset\""));
        // 200 points left: the 800-point skin is refused
        assertTrue(post("shop_purchase", "shop_product_no=3").contains("\"errorcode\":1007"));
        // The refused purchase leaves the balance as it was.
        assertEquals(200, points());
    }

    @Test
    public void letterVoiceBoughtWithPointsIsInTheVoiceList() throws Exception {
        signIn(1, 1, 500);
        ActAiVoiceSecretJC act = Robolectric.buildActivity(ActAiVoiceSecretJC.class,
                new Intent(app, ActAiVoiceSecretJC.class).putExtra("EXTRA_SEQ", 1)).setup().get();
        // Requests a secret mail voice for room 1. The popup it raises is confirmed below, and the
        // balance is then expected to go from 500 to 450.
        new AiVoiceManager(state -> kotlin.Unit.INSTANCE).requestAiVoice(act, null, 50, AiVoiceManager.VoiceType.SECRETMAIL, 1,
                (result, json) -> kotlin.Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        ((BaseBottomSheetDialog) act.getSupportFragmentManager().findFragmentByTag("update_popup")).getDialogCallback().onConfirm();
        // Any exception while polling counts as not yet done, so a failed HTTP call is simply
        // tried again until the wait runs out.
        waitFor(() -> {
            try {
                return points() == 450;
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(post("purchase_list", "type=ai_secret&room_no=1").contains("\"Thanks for listening today!\""));
    }

    @Test
    public void pickedArtistIsSetOnTheCouponSubscription() throws Exception {
        signIn(1, 1, 500);
        // Artist number 11 is passed in the disable list, and the test expects Luna's entry to be
        // turned off.
        ArrayList<Integer> owned = new ArrayList<>();
        owned.add(11);
        Intent intent = new Intent(app, ActSelectGroupArtist.class).putExtra("EXTRA_SEQ", 1).putExtra("EXTRA_FIX_GROUP", true)
                .putExtra("EXTRA_DISABLE_ARTIST_LIST", owned).putExtra("EXTRA_OK_BUTTON_TEXT", "Pick");
        ActSelectGroupArtist act = Robolectric.buildActivity(ActSelectGroupArtist.class, intent).setup().get();
        View root = act.getWindow().getDecorView();
        waitFor(() -> ScreenTexts.findByText(root, "Sol") != null);
        assertFalse(ScreenTexts.findByText(root, "Luna").isEnabled());
        ScreenTexts.findByText(root, "Sol").performClick();
        ScreenTexts.findByText(root, "Pick").performClick();
        // The picked artist comes back as JSON in the result's EXTRA_JSON, and its artist_no is
        // read below.
        JsonObject picked = JsonUtils.instance.parseJsonObject(shadowOf(act).getResultIntent().getStringExtra("EXTRA_JSON"));
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());

        // ActSubscribe hands the pick to the payment manager for the coupon (purchase 4)
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        purchase.GooglePaymentManager pm = com.bratalia.pocketdols.CApp.instance().getOrInitPurchaseManager(null);
        // artist_no falls back to -1 when it is missing from the result. The callback only sets
        // the flag that waitFor polls.
        pm.confirmSubscriptionChange(act, JsonUtils.instance.getInt(picked, "artist_no", -1), 4, "", () -> {
            done.set(true);
            return kotlin.Unit.INSTANCE;
        });
        waitFor(done::get);
        // The groups list filtered to subscribed artists must include Sol once the change has been
        // confirmed.
        assertTrue(post("groups", "artist_subscription_yn=Y&artist_list_part=basic").contains("\"Sol\""));
    }

    @Test
    public void alarmWithoutABoughtVoiceIsNotSetAndOneThatFiresStartsTheRinging() throws Exception {
        signIn(2, 101, 0); // Luna has bought no alarm voice
        ActAlarmAdd add = Robolectric.buildActivity(ActAlarmAdd.class).setup().get();
        // The 300 ms sleep and the drain let the screen's load finish before save is tapped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        add.binding.titleText.performClick();
        assertEquals(app.getString(R.string.alarm_create_failed), ShadowToast.getTextOfLatestToast());

        Alarm alarm = new Alarm();
        alarm.setOn(true);
        // Set one minute ahead with product 11 as its sound. The receiver is then called directly
        // with the saved id rather than through the alarm system.
        alarm.setTime(System.currentTimeMillis() + 60_000L);
        alarm.setSoundJson("{\"shop_product_no\":11}");
        long id = AlarmRepository.getInstance().save(alarm);
        new AlarmReceiver().onReceive(app, new Intent().putExtra("EXTRA_ALARM_ID", id));
        Intent ring = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals("com.bratalia.pocketdols.alarm.AlarmService", ring.getComponent().getClassName());
        assertEquals(id, ring.getLongExtra("EXTRA_ALARM_ID", -1));
    }

    @Test
    public void theAlarmNotificationOpensWithTheAlarmItShows() throws Exception {
        long soon = System.currentTimeMillis() + 3_600_000L;
        com.bratalia.pocketdols.alarm.AlarmService service = Robolectric.buildService(com.bratalia.pocketdols.alarm.AlarmService.class).create().get();
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            Alarm alarm = new Alarm();
            alarm.setOn(true);
            alarm.setTime(soon - i * 60_000L); // the second alarm is the earlier one
            ids[i] = AlarmRepository.getInstance().save(alarm);
            // The notification is refreshed after each save. Its content intent is expected to
            // carry the earliest alarm's id, not the one saved last.
            service.refreshNotification();
        }
        android.app.PendingIntent open = shadowOf(service).getLastForegroundNotification().contentIntent;
        assertEquals(ids[1], shadowOf(open).getSavedIntent().getLongExtra("EXTRA_ALARM_ID", -1));
    }

    @Test
    public void theNotificationGoesWhenNoAlarmIsLeft() throws Exception {
        com.bratalia.pocketdols.alarm.AlarmService service = Robolectric.buildService(com.bratalia.pocketdols.alarm.AlarmService.class).create().get();
        Alarm alarm = new Alarm();
        alarm.setOn(true);
        alarm.setTime(System.currentTimeMillis() + 3_600_000L);
        long id = AlarmRepository.getInstance().save(alarm);
        service.refreshNotification();
        AlarmRepository.getInstance().deleteById(id);
        // Refreshed after the only alarm is deleted, so the service has no alarm left to show.
        service.refreshNotification();
        // a foreground service's notification stays until the service leaves the foreground
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void anAfternoonHourPickedWhileTheIconShowsMorningIsSetInTheAfternoon() throws Exception {
        signIn(1, 1, 500);
        ActAlarmAdd add = Robolectric.buildActivity(ActAlarmAdd.class).setup().get();
        if (add.binding.iconView.isSelected()) add.binding.iconView.performClick(); // the icon shows the morning
        add.binding.detailLayout.performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 15:30 is set on the picker in 24-hour form while the icon shows morning.
        picker.updateTime(15, 30);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        java.util.Calendar time = java.util.Calendar.getInstance();
        // The first row's tag holds the chosen time in milliseconds, which is read back as an hour
        // of the day.
        time.setTimeInMillis((Long) add.binding.row1Text.getTag());
        assertEquals(15, time.get(java.util.Calendar.HOUR_OF_DAY));
    }

    @Test
    public void playWithNoAlarmVoiceBoughtPlaysNothing() throws Exception {
        signIn(2, 101, 0); // Luna has bought no alarm voice
        com.bratalia.pocketdols.alarm.ActSelectSound act = Robolectric.buildActivity(com.bratalia.pocketdols.alarm.ActSelectSound.class).setup().get();
        // Waits until the hint reads "1/0", the text the screen shows once Luna's empty voice list
        // has loaded.
        waitFor(() -> "1/0".contentEquals(act.binding.hintText.getText()));
        act.binding.nextImage.performClick();
        // Tapping next with no voices leaves the counter empty.
        assertEquals("", act.binding.counterText.getText().toString());
    }

    @Test
    public void editedOneShotAlarmIsSavedOneShot() throws Exception {
        signIn(1, 1, 500);
        Alarm alarm = new Alarm();
        alarm.setOn(true);
        alarm.setTime(System.currentTimeMillis() + 3_600_000L);
        alarm.setSoundJson("{\"shop_product_no\":11}");
        // Saved without setting a repeat, so it starts out as a one-shot alarm.
        long id = AlarmRepository.getInstance().save(alarm);
        // the alarm service answers the screen's bind with its own binder, as on a device
        Intent service = new Intent(app, com.bratalia.pocketdols.alarm.AlarmService.class);
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(com.bratalia.pocketdols.alarm.AlarmService.class, service).create().get().onBind(service));
        ActAlarmAdd add = Robolectric.buildActivity(ActAlarmAdd.class, new Intent(app, ActAlarmAdd.class).putExtra("EXTRA_SEQ", id)).setup().get();
        // Tapping the title saves the edit, and the screen finishes once the save is done.
        add.binding.titleText.performClick();
        waitFor(add::isFinishing);
        // An empty repeat string is what marks the alarm as one-shot.
        assertEquals("", AlarmRepository.getInstance().findById(id).getRepeat());
    }

    @Test
    public void alarmListPutsTheEarliestAlarmFirst() throws Exception {
        long soon = System.currentTimeMillis() + 3_600_000L;
        // The first alarm saved is 30 days later than the second, so the list has to order by
        // time, not by save order.
        for (long time : new long[]{soon + 30L * 24 * 3_600_000L, soon}) {
            Alarm alarm = new Alarm();
            alarm.setOn(true);
            alarm.setTime(time);
            AlarmRepository.getInstance().save(alarm);
        }
        ActAlarmList list = Robolectric.buildActivity(ActAlarmList.class).setup().get();
        ItemListAdapter alarms = (ItemListAdapter) list.binding.recyclerView.getAdapter();
        assertEquals(soon, ((Alarm) alarms.getItem(0)).getTime());
    }

    @Test
    public void purchaseLinksOpenTheirScreens() throws Exception {
        signIn(1, 1, 500);
        ActMainV2 main = Robolectric.buildActivity(ActMainV2.class).setup().get();
        // Each pair maps a link path to the simple class name of the screen it should start. The
        // pocket and vote links both lead to ActBuyInapp.
        String[][] links = {{"purchase/history", "ActOrdersJC"}, {"purchase/itemshop", "ActItemShopJC"},
                {"purchase/pocket", "ActBuyInapp"}, {"purchase/vote", "ActBuyInapp"}, {"purchase/subscribe", "ActSubscribe"},
                {"wakeupalarm", "ActAlarmList"}};
        for (String[] link : links) {
            ActDeepLink.open(main, Uri.parse("pocketdols://" + link[0]), null);
            Intent started = shadowOf(main).getNextStartedActivity();
            // Matching on a leading dot plus the name keeps a class whose name merely ends with
            // the same letters from passing.
            assertTrue(link[0], started.getComponent().getClassName().endsWith("." + link[1]));
        }
    }
}
