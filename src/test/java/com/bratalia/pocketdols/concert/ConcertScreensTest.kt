/*
 * Robolectric tests that drive the concert calendar screen and a concert's detail screen against a
 * local StubServer. Each test's setup starts the server, sets the API URL property to its base
 * URL, resets RetrofitClient and stores a signed-in session for member 1, all before any activity
 * is built. waitFor polls a condition while moving the main looper's clock, and can draw the root
 * view each round. composeRoot and iconClicks reach into the Compose semantics tree so icons that
 * carry no text can still be tapped. The server is stopped after each test.
 */
package com.bratalia.pocketdols.concert

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import app.api.ApiConfig
import app.api.RetrofitClient
import com.bratalia.pocketdols.ScreenTexts
import com.bratalia.pocketdols.login.LoginPresenter
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StubServer

/** The concert calendar and a concert's like against the stand-in server (concerts of data.json and notice.json). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the test draws frames, as the start command does
class ConcertScreensTest {
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty("java.vm.name", "Dalvik")
        // Registering the provider under its authority runs its setup before any screen is
        // created.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java,
            "com.bratalia.pocketdols.firebaseinitprovider")
        // start(0) with baseUrl() read back afterwards means no port is fixed in the tests.
        server = StubServer.start(0)
        System.setProperty("pocketdols.api.url", server.baseUrl())
        ApiConfig.INSTANCE.setLocale(null)
        RetrofitClient.reset()
        // The JSON has the shape of a sign-in answer: tokens with expired_ms 0, plus a "me" object
        // for member 1. saveUserTokens takes the whole object and saveUserInfo only "me".
        val reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\"," +
            "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").asJsonObject
        LoginPresenter.UserSession.saveUserTokens(app, reply)
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls done up to 500 times, with 20 ms of real sleep and 50 ms of looper time per round.
     * That is about 10 s of wall clock and 25 s of main-looper time before the final assertTrue
     * fails with the condition still false. With root null, no frame is drawn.
     */
    private fun waitFor(root: android.view.View? = null, done: () -> Boolean) {
        for (i in 0 until 500) {
            // a drawn frame lays the lazy list out again, as on a device
            root?.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)))
            if (done()) return
            // The real sleep gives network threads time to get the server's answers, while idleFor
            // only advances the main looper's clock.
            Thread.sleep(20)
            // the calendar scrolls by animation: frames need the clock to move
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
        assertTrue(done())
    }

    @Test
    @Config(qualifiers = "h1000dp") // tall enough for the calendar and the day's list under it
    fun nextConcertButtonShowsThatDaysConcerts() {
        val act = Robolectric.buildActivity(ActConcertMain::class.java).setup().get()
        val root = act.window.decorView
        // This first wait passes no root, so it draws no frames; it only needs the button's text
        // to appear.
        waitFor { ScreenTexts.findByText(root, "Go to the next concert") != null }
        // The second lookup repeats the search that waitFor has just seen return a node.
        ScreenTexts.tap(ScreenTexts.findByText(root, "Go to the next concert")!!)
        // the day 12 days ahead: its two concerts, not the one 30 days ahead
        waitFor(root) { "Stellar Encore Night" in ScreenTexts.of(root) }
        assertTrue("Stellar Live in Seoul" in ScreenTexts.of(root))
        assertFalse("Moonrise Fan Meeting" in ScreenTexts.of(root))
    }

    /** The clickable nodes without a text, in drawing order (the detail's back and like icons first). */
    private fun iconClicks(n: SemanticsNode, out: MutableList<() -> Boolean>) {
        // A node is collected only when it has an OnClick action and no children, so a clickable
        // container with clickable children is skipped. The walk is depth first, parent before
        // children, so the list keeps tree order.
        val click = n.config.getOrNull(SemanticsActions.OnClick)?.action
        if (click != null && n.children.isEmpty()) out += { click() }
        n.children.forEach { iconClicks(it, out) }
    }

    @Test
    fun detailLikeIsKeptByTheServer() {
        // The same intent, with EXTRA_SEQ 1, is reused below so both activities open the same
        // concert.
        val intent = Intent(app, ActConcertDetail::class.java).putExtra("EXTRA_SEQ", 1)
        val act = Robolectric.buildActivity(ActConcertDetail::class.java, intent).setup().get()
        waitFor { "Stellar Live in Seoul" in ScreenTexts.of(act.window.decorView) }
        // goodYn starts false for this member, so the tap must be what sets it.
        assertFalse(act.goodYn)
        val clicks = mutableListOf<() -> Boolean>()
        // The unmerged tree keeps each clickable leaf separate instead of folding it into its
        // parent's semantics.
        iconClicks(composeRoot(act.window.decorView).semanticsOwner.unmergedRootSemanticsNode, clicks)
        // Index 1 is the second text-less clickable leaf in tree order.
        clicks[1]()
        waitFor { act.goodYn }

        // A fresh activity loads the concert from the server again, so goodYn true there can only
        // come from what the server stored.
        val again = Robolectric.buildActivity(ActConcertDetail::class.java, intent).setup().get()
        waitFor { "Stellar Live in Seoul" in ScreenTexts.of(again.window.decorView) }
        assertTrue(again.goodYn)
    }

    private fun composeRoot(v: android.view.View): ViewRootForTest {
        if (v is ViewRootForTest) return v
        // runCatching swallows the NoSuchElementException from a child subtree without a Compose
        // root and moves on to the next child. The non-local return leaves with the first root
        // found in child order.
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) runCatching { return composeRoot(v.getChildAt(i)) }
        throw NoSuchElementException("no Compose root")
    }
}
