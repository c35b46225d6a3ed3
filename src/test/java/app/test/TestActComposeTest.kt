/*
 * Drives the debug hub's activity list in Robolectric. show() renders TestActCompose's screen
 * content into a bare ComponentActivity and returns the window's visible texts. That lets one test
 * compare the list before and after a favorite is written to PrefStore. Another test checks
 * ActItemEntry's search matching without any screen.
 */
package app.test

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import app.support.PrefStore
import com.bratalia.pocketdols.ScreenTexts
import com.bratalia.pocketdols.vote.ActVoteMain
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The debug hub's activity list: favorites restored from storage, and the search rule. */
@RunWith(RobolectricTestRunner::class)
class TestActComposeTest {
    private fun show(): List<String> {
        val act = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        act.setContent { TestActCompose().ActScreenContent(Modifier) }
        // The main looper is idled twenty times so that tasks queued by earlier passes have also
        // run before ScreenTexts reads the window.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle() }
        return ScreenTexts.of(act.window.decorView)
    }

    @Test
    fun savedFavoriteShowsWithItsClassName() {
        val ctx = Robolectric.buildActivity(ComponentActivity::class.java).get()
        assertTrue(show().contains("EMPTY"))
        // The favorite is stored in the test_login file under SHARE_TEST_ACTIVITY_ARRAY as the
        // bare name WearOS. The next render shows it with the class name ActWearOS and no longer
        // shows the EMPTY placeholder.
        PrefStore.writeString(ctx, "test_login", "SHARE_TEST_ACTIVITY_ARRAY", "WearOS")
        val texts = show()
        assertTrue(texts.containsAll(listOf("WearOS", "ActWearOS")))
        assertFalse(texts.contains("EMPTY"))
    }

    @Test
    fun searchFindsTitledEntryByClassName() {
        val ctx = Robolectric.buildActivity(ComponentActivity::class.java).get()
        val entry = TestActCompose.ActItemEntry("투표 메인", Intent(ctx, ActVoteMain::class.java))
        // The title is Korean, so the match on VOTE comes from the intent's target class name,
        // which holds vote and Vote; letter case is therefore ignored. The query wear matches
        // neither the title nor the class.
        assertTrue(entry.matchesSearch("VOTE"))
        assertFalse(entry.matchesSearch("wear"))
    }
}
