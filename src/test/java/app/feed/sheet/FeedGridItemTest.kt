/*
 * Composes one feed grid cell and checks its texts and its tap callback. The feed's contents
 * should show without surrounding spaces, followed by the member's nickname. Tapping the nickname
 * must hand back the very same feed object, which assertSame checks by identity.
 */
package app.feed.sheet

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bratalia.pocketdols.ScreenTexts
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The artist profile feed's grid cell. */
@RunWith(RobolectricTestRunner::class)
class FeedGridItemTest {
    @Test
    fun feedCellShowsTheTextAndNicknameAndHandsTheFeedToTheTap() {
        val feed = JsonObject().apply { addProperty("contents", "  First post  "); addProperty("no", 7) }
        val user = JsonObject().apply { addProperty("mb_nick", "Luna") }
        var tapped: JsonObject? = null
        val act = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        act.setContent { FeedGridItem(feed, user) { tapped = it } }
        // Twenty idles let composition and layout finish before the texts are read.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle() }
        val root = act.window.decorView
        assertEquals(listOf("First post", "Luna"), ScreenTexts.of(root))
        ScreenTexts.tap(ScreenTexts.findByText(root, "Luna")!!)
        assertSame(feed, tapped)
    }
}
