/*
 * Registers the seeded coupon twice through ActCoupon.redeemCoupon against a StubServer, as a
 * signed-in member. The first reply has status OK; the second carries the already-used message.
 * The test then reads the point history through the app's Retrofit API to check the balance and
 * the newest entry. Last, it composes a frame and looks for the coupon guide text on screen.
 * redeem() empties couponResult before each call so its poll can tell when a new reply has
 * arrived.
 */
package com.bratalia.pocketdols.activity.mypage

import android.os.Looper
import app.api.ApiConfig
import app.api.RetrofitClient
import com.bratalia.pocketdols.ScreenTexts
import com.bratalia.pocketdols.login.LoginPresenter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import server.StubServer

/** The coupon screen against the server stand-in: the seeded coupon WELCOME2026 is registered once (its points in the point history), then refused. */
@RunWith(RobolectricTestRunner::class)
class ActCouponTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Port 0 lets the OS pick a free port; the URL property and resets point the app's
        // Retrofit clients at this server.
        server = StubServer.start(0)
        System.setProperty("pocketdols.api.url", server.baseUrl())
        ApiConfig.INSTANCE.setLocale(null)
        RetrofitClient.reset()
        val reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").asJsonObject
        LoginPresenter.UserSession.saveUserTokens(RuntimeEnvironment.getApplication(), reply)
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun redeem(act: ActCoupon, code: String): JsonObject {
        // An empty object means no reply yet; without this reset the second call would return the
        // first reply at once.
        act.couponResult = JsonObject()
        act.redeemCoupon(code)
        // Up to 200 turns, each advancing the looper 20 ms and sleeping 20 ms real, about 4 s. If
        // nothing arrives, the empty object comes back and the caller's get(...) yields null,
        // failing on the missing field.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (!act.couponResult.isEmpty) break
            Thread.sleep(20)
        }
        return act.couponResult
    }

    @Test
    fun couponRegistersOnceThenIsRefused() {
        val act = Robolectric.buildActivity(ActCoupon::class.java).setup().get()
        assertEquals("OK", redeem(act, "WELCOME2026").get("status").asString)
        assertEquals("This coupon has already been used.", redeem(act, "WELCOME2026").get("msg").asString)
        // execute() runs synchronously on the test thread, so it reads the balance and history the
        // two redemptions left on the server.
        val points = RetrofitClient.createApi(ApiConfig.PurchaseService::class.java).getPointHistory(null, 1, null, null).execute().body()
        assertEquals(600, JsonParser.parseString(points).asJsonObject.get("mb_point").asInt) // 500 and the coupon's 100 pockets
        val newest = JsonParser.parseString(points).asJsonObject.getAsJsonArray("list")[0].asJsonObject // the history the popup points to
        // Joins the entry's comment and pocket amount into one string, so a mismatch in either
        // shows in the failure message.
        assertEquals("Coupon WELCOME2026 +100", newest.get("comment").asString + " +" + newest.get("pocket").asInt)
        // Composes a frame and idles 100 ms before the screen's texts are read, so the guide text
        // is in the view tree.
        ScreenTexts.composeFrame()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue("How to use a coupon" in ScreenTexts.of(act.window.decorView)) // the guide (content coupon_guide)
    }
}
