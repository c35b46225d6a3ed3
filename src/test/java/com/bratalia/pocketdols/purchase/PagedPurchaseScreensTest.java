/*
 * Drives the orders, item shop and secret voice order screens under Robolectric against one JDK
 * HttpServer shared by every test in the class. serve installs the test's reply function, clears
 * the request log, starts the server on first use and points the API client at its port. The
 * handler logs each request's path and decoded form into asked and answers with the function's
 * JSON. open builds a screen, waitFor pumps the main looper until a text shows, asked(path)
 * filters the log, and stop tears the screen down after each test.
 */
package com.bratalia.pocketdols.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import com.bratalia.pocketdols.ScreenTexts;
import com.bratalia.pocketdols.aivoice.ActAiVoiceSecretJC;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The paged purchase screens: the orders of a tab, the item shop's skins and emoticons, the secret
 * mail voice orders, each paged from its endpoint. A local server answers those endpoints and
 * keeps what was asked. (Waits in src/test/cluster until these screens are in the build.)
 */
@RunWith(RobolectricTestRunner.class)
public class PagedPurchaseScreensTest {
    // One server for the class (the base URL is read again for each test, as ApiCallbackTest does).
    private static final List<Map<String, String>> asked = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the server's handler thread reads it while the test thread replaces it in
     * serve.
     */
    private static volatile Function<Map<String, String>, String> reply;
    private static HttpServer server;
    /**
     * JUnit makes a new instance per test, so this is null until the current test calls open and
     * holds only that test's screen.
     */
    private ActivityController<? extends Activity> screen;

    /** Answers each request from {@code answer} (its path and form in, JSON out) and keeps the form. */
    private static void serve(Function<Map<String, String>, String> answer) throws Exception {
        reply = answer;
        // Only the log is cleared; the server keeps running, so its port stays the same across
        // tests.
        asked.clear();
        if (server == null) start();
        System.setProperty("pocketdols.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
    }

    private static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Map<String, String> form = new HashMap<>();
            // The path is stored without its leading slash, so a request to /purchase_list is
            // logged under "purchase_list".
            form.put("path", ex.getRequestURI().getPath().substring(1));
            // Parses the body as a URL-encoded form. Each piece is split at its first "=" only, so
            // a value may itself hold "=". Pieces with no "=" are skipped, and that includes an
            // empty body. Only values are decoded: "type=inapp&p=7" gives type → inapp and p → 7.
            for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] p = kv.split("=", 2);
                if (p.length == 2) form.put(p[0], URLDecoder.decode(p[1], StandardCharsets.UTF_8));
            }
            asked.add(form);
            // Every request gets status 200. The declared length is the UTF-8 byte count, not the
            // string length.
            byte[] body = reply.apply(form).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    /** Starts the screen; it is closed after the test, its queued UI work run, so the next test's UI runs. */
    private Activity open(Class<? extends Activity> type, Intent intent) {
        screen = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        return screen.get();
    }

    @After
    public void stop() {
        // The screen is taken through pause, stop and destroy in that order, as a device would do.
        if (screen != null) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop(0);
        // Cleared so that tests in later classes do not build clients against this closed port.
        System.clearProperty("pocketdols.api.url");
    }

    private static List<String> waitFor(Activity act, String text) throws InterruptedException {
        List<String> texts = null;
        // Up to 500 passes, each sleeping 20 ms and advancing the looper clock by 50 ms: about 10
        // s of real sleep and 25 s of looper time. If the text never appears, the last texts found
        // are returned, and the caller's assertion prints them.
        for (int i = 0; i < 500; i++) {
            ScreenTexts.composeFrame();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts = ScreenTexts.of(act.getWindow().getDecorView());
            if (texts.contains(text)) break;
        }
        return texts;
    }

    private static List<Map<String, String>> asked(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        // A synchronizedList has to be locked by hand while it is iterated, because the handler
        // thread can add to it during the loop.
        synchronized (asked) {
            for (Map<String, String> f : asked) if (path.equals(f.get("path"))) out.add(f);
        }
        return out;
    }

    @Test
    public void ordersListTheTabsPurchasesByMonth() throws Exception {
        // A request carrying p (a later page) gets empty JSON, so each tab shows a single page.
        // Type subscription gets the subscription row; any other type gets the in-app row.
        serve(f -> f.get("p") != null ? "{}" : "subscription".equals(f.get("type"))
                ? "{\"purchase\":[{\"purchase_no\":8,\"product_name\":\"Luna monthly\",\"buydate\":\"2026-10-05 09:00:00\"}]}"
                : "{\"purchase\":[{\"purchase_no\":7,\"product_name\":\"Pocket 100\",\"buydate\":\"2026-11-02 10:20:30\"}]}");
        Activity act = open(ActOrdersJC.class, new Intent().putExtra("EXTRA_START_INDEX", 0));
        List<String> texts = waitFor(act, "Pocket 100");
        // Expects a month header and the purchase time cut to minutes, both derived from the row's
        // buydate.
        assertTrue(texts.toString(), texts.contains("2026-11") && texts.contains("2026-11-02 10:20"));
        // The screen opened at index 0 sends its first purchase_list request with type inapp.
        assertEquals("inapp", asked("purchase_list").get(0).get("type"));

        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), "Subscriptions"));
        texts = waitFor(act, "Luna monthly");
        // After the tab switch the earlier tab's row must be gone, so the list is replaced rather
        // than appended to.
        assertTrue(texts.toString(), texts.contains("Luna monthly") && !texts.contains("Pocket 100"));
    }

    @Test
    public void shopShowsSkinsThenEmoticons() throws Exception {
        // The emoticon path is answered the same whatever its p. Other paths get empty JSON when p
        // is present; otherwise they get two products, the second marked purchase_yn Y.
        serve(f -> f.get("path").equals("emoticon")
                ? "{\"emoticons\":[{\"emoticon_no\":1,\"name\":\"Cats\",\"comment\":\"12 cats\",\"price\":0}]}"
                : f.get("p") != null ? "{}"
                : "{\"products\":[{\"shop_product_no\":3,\"product_name\":\"Night sky\",\"price\":300},"
                        + "{\"shop_product_no\":4,\"product_name\":\"Dawn\",\"price\":500,\"purchase_yn\":\"Y\"}]}");
        Activity act = open(ActItemShopJC.class, new Intent());
        List<String> texts = waitFor(act, "Night sky");
        // A bought product shows Bought in place of its price: 300 appears and 500 must not.
        assertTrue(texts.toString(), texts.contains("300") && texts.contains("Dawn") && texts.contains("Bought")
                && !texts.contains("500"));

        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), "Emoticons"));
        texts = waitFor(act, "Cats");
        // The emoticon's price of 0 is shown as FREE, and the skin list is replaced by the
        // emoticon list.
        assertTrue(texts.toString(), texts.contains("12 cats") && texts.contains("FREE") && !texts.contains("Night sky"));
    }

    @Test
    public void secretVoiceOrdersPageOnFromTheLastRow() throws Exception {
        serve(f -> {
            StringBuilder sb = new StringBuilder("{\"purchase\":[");
            // The first page (no p) lists 130 down to 101, 30 rows. The next request carries
            // p=101, so from=100 and to=max(99, 99)=99, giving rows 100 and 99. A request with
            // p=99 gives from=98 and to=99, so the loop never runs and the empty list ends the
            // paging.
            int from = f.get("p") == null ? 130 : Integer.parseInt(f.get("p")) - 1;
            int to = f.get("p") == null ? 101 : Math.max(from - 1, 99);
            for (int n = from; n >= to && n >= 99; n--) {
                // Only the first row goes without a leading comma, which keeps the array valid
                // JSON.
                sb.append(n == from ? "" : ",").append("{\"content_no\":").append(n).append(",\"voice_text\":\"Voice ")
                        .append(n).append("\",\"content_regdate\":\"2026-12-01 08:00:00\"}");
            }
            return sb.append("]}").toString();
        });
        Activity act = open(ActAiVoiceSecretJC.class, new Intent().putExtra("EXTRA_SEQ", 5));
        List<String> texts = waitFor(act, "Voice 130");
        assertTrue(texts.toString(), texts.contains("2026-12"));
        // this room's pages (a screen an earlier test left open may still page its own room on the same server)
        List<Map<String, String>> pages = new ArrayList<>();
        // The log is filtered by room_no 5, the EXTRA_SEQ this screen was opened with.
        for (Map<String, String> f : asked("purchase_list")) if ("5".equals(f.get("room_no"))) pages.add(f);
        assertTrue(pages.toString(), pages.size() >= 2);
        // The first page asks for type ai_secret in descending order, which matches the rows
        // counting down from 130.
        assertEquals("ai_secret", pages.get(0).get("type"));
        assertEquals("desc", pages.get(0).get("o"));
        // the next page starts after the last row shown, not the first
        assertEquals("101", pages.get(1).get("p"));
    }
}
