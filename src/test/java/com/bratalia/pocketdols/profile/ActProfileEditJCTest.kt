/*
 * Drives the Compose profile edit screen against a StubServer after signing in through the real
 * login screen. The before method starts the server, points the API URL property at it, resets
 * RetrofitClient and starts Firebase; the after method stops the server. Compose input fields are
 * found by walking the view tree to each Compose root and reading the unmerged semantics nodes,
 * texts are changed through the SetText semantics action, and idleUntil advances the main looper's
 * clock so replies and frames run. The tests cover the loaded nickname, a refused empty nickname,
 * a password change, resetting the photo, a message keeping its capitals and the screen closing
 * without a session.
 */
package com.bratalia.pocketdols.profile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.ApiConfig
import app.api.RetrofitClient
import app.dialog.ImageDialog
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.ScreenTexts
import com.bratalia.pocketdols.dialog.DlgPasswordChange
import com.bratalia.pocketdols.login.ActLogin
import com.bratalia.pocketdols.login.LoginPresenter
import app.layout.JsonUtils
import com.google.firebase.FirebaseApp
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

/** The profile edit screen against the server stand-in (seeded member fan@test.com, StarFan). */
@RunWith(RobolectricTestRunner::class)
class ActProfileEditJCTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // The server comes first, since the URL property needs its base URL.
        server = StubServer.start(0)
        System.setProperty("pocketdols.api.url", server.baseUrl())
        ApiConfig.INSTANCE.setLocale(null)
        RetrofitClient.reset()
        // A device starts Firebase through the manifest's init provider; the session refresh
        // hands the member's push token to it.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        server.stop()
    }

    // Replies come on OkHttp's thread and are handed to the main looper.
    private fun idleUntil(done: () -> Boolean) {
        // Up to 100 rounds of 20 ms of looper time and 20 ms of sleep; it returns without failing
        // when the condition never holds, so callers assert afterwards.
        for (i in 0 until 100) {
            // The clock moves too, so Compose's frames run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** The texts of the Compose input fields under root. */
    private fun fields(root: View): List<String> {
        // Visits every view; at each Compose root it collects EditableText depth-first, so the
        // list follows the semantics tree's order.
        val out = ArrayList<String>()
        fun collect(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            n.children.forEach { collect(it) }
        }
        fun walk(v: View) {
            if (v is ViewRootForTest) collect(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * The login screen's hintText acts as its submit button; the screen finishes once the server
     * accepts the account.
     */
    private fun signIn() {
        val login = Robolectric.buildActivity(ActLogin::class.java).setup().get()
        login.binding.emailInput.setText("fan@test.com")
        login.binding.passwordInput.setText("test1234")
        login.binding.hintText.performClick()
        idleUntil { login.isFinishing }
    }

    @Test
    fun fillsInTheSignedInMembersNickname() {
        signIn()

        val act = Robolectric.buildActivity(ActProfileEditJC::class.java).setup().get()
        idleUntil { "StarFan" in fields(act.window.decorView) }
        // The message lists the fields read, so a failure shows what the form holds.
        assertTrue(fields(act.window.decorView).toString(), "StarFan" in fields(act.window.decorView))
    }

    @Test
    fun anEmptyNicknameIsRefusedWithAMessage() {
        signIn()
        val act = Robolectric.buildActivity(ActProfileEditJC::class.java).setup().get()
        idleUntil { "StarFan" in fields(act.window.decorView) }
        // Only the node whose text is the loaded nickname is emptied, through its SetText action,
        // as typing would.
        fun clear(n: SemanticsNode) {
            if (n.config.getOrNull(SemanticsProperties.EditableText)?.text == "StarFan") n.config[SemanticsActions.SetText].action!!(AnnotatedString(""))
            n.children.forEach { clear(it) }
        }
        fun walk(v: View) {
            if (v is ViewRootForTest) clear(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(act.window.decorView)
        // Gives Compose 100 ms to recompose with the empty field before OK is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        ScreenTexts.tap(ScreenTexts.findByText(act.window.decorView, "OK")!!)
        idleUntil { act.supportFragmentManager.findFragmentByTag("signup_email_popup") != null }
        // The screen refuses the save with this message in an ImageDialog.
        assertEquals("Enter a nickname.",
            (act.supportFragmentManager.findFragmentByTag("signup_email_popup") as ImageDialog).messageView.text.toString())
        // The stored member JSON still holds the old nickname, so nothing was saved.
        assertEquals("StarFan", JsonUtils.getString(LoginPresenter.UserSession.getUserJson(CApp.instance()), "mb_nick", ""))
    }

    @Test
    fun changingThePasswordSaysItWasChanged() {
        signIn()
        val act = Robolectric.buildActivity(ActProfileEditJC::class.java).setup().get()
        // Waits for the button's text, which appears once the screen has loaded.
        idleUntil { ScreenTexts.findByText(act.window.decorView, "Change password") != null }
        ScreenTexts.tap(ScreenTexts.findByText(act.window.decorView, "Change password")!!)
        idleUntil { act.supportFragmentManager.findFragmentByTag("change_pw_popup") != null }
        val form = act.supportFragmentManager.findFragmentByTag("change_pw_popup") as DlgPasswordChange
        val edits = ArrayList<EditText>()
        fun walk(v: View) { if (v is EditText) edits += v else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(form.requireView())
        // The form's EditTexts in tree order take the current password, the new one and its
        // repeat.
        listOf("test1234", "newpass99", "newpass99").forEachIndexed { i, text -> edits[i].setText(text) }
        form.binding.textView3.performClick()
        // The same tag then refers to an ImageDialog with the result, so the wait checks the type,
        // not just the tag.
        idleUntil { act.supportFragmentManager.findFragmentByTag("change_pw_popup") is ImageDialog }
        assertEquals("Your password has been changed.",
            (act.supportFragmentManager.findFragmentByTag("change_pw_popup") as ImageDialog).messageView.text.toString())
    }

    @Test
    fun theHeadersChangeSheetResetsThePhotoAndTheSaveClearsIt() {
        // Signs in as the artist account directly, since signIn uses the fan's account.
        val login = Robolectric.buildActivity(ActLogin::class.java).setup().get()
        login.binding.emailInput.setText("luna@test.com")
        login.binding.passwordInput.setText("test1234")
        login.binding.hintText.performClick()
        idleUntil { login.isFinishing }

        val act = Robolectric.buildActivity(ActProfileEditJC::class.java).setup().get()
        idleUntil { "Luna" in fields(act.window.decorView) }
        ScreenTexts.tap(ScreenTexts.findByText(act.window.decorView, "Change photo")!!)
        idleUntil { act.supportFragmentManager.findFragmentByTag("DlgSlideUpFeedOption") != null }
        val sheet = act.supportFragmentManager.findFragmentByTag("DlgSlideUpFeedOption")!!.requireView()
        // Choosing the reset closes the sheet, which the next wait checks.
        ScreenTexts.tap(ScreenTexts.findByText(sheet, "Reset to the default photo")!!)
        idleUntil { act.supportFragmentManager.findFragmentByTag("DlgSlideUpFeedOption") == null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // OK saves the form; cancel_popup appears afterwards.
        ScreenTexts.tap(ScreenTexts.findByText(act.window.decorView, "OK")!!)
        idleUntil { act.supportFragmentManager.findFragmentByTag("cancel_popup") != null }
        // The default "-" differs from the expected "", so a missing img field fails rather than
        // passing.
        assertEquals("", JsonUtils.getString(LoginPresenter.UserSession.getUserJson(CApp.instance()), "img", "-"))
    }

    @Test
    fun anArtistsBirthdayMessageKeepsItsCapitals() {
        val login = Robolectric.buildActivity(ActLogin::class.java).setup().get()
        login.binding.emailInput.setText("luna@test.com")
        login.binding.passwordInput.setText("test1234")
        login.binding.hintText.performClick()
        idleUntil { login.isFinishing }

        val act = Robolectric.buildActivity(ActProfileEditJC::class.java).setup().get()
        idleUntil { "Luna" in fields(act.window.decorView) }
        // the birthday message is the form's last input
        val inputs = ArrayList<SemanticsNode>()
        // Collects every node with EditableText, in semantics order, so the last one is the form's
        // last input.
        fun collect(n: SemanticsNode) {
            if (n.config.getOrNull(SemanticsProperties.EditableText) != null) inputs += n
            n.children.forEach { collect(it) }
        }
        fun walk(v: View) {
            if (v is ViewRootForTest) collect(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(act.window.decorView)
        // Sets the text through the node's SetText action, as typing into the field would.
        inputs.last().config[SemanticsActions.SetText].action!!(AnnotatedString("Have A Lovely Day @Luna"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The field must show the text unchanged, capitals included.
        assertEquals("Have A Lovely Day @Luna", fields(act.window.decorView).last())
    }

    @Test
    fun withoutASignInTheScreenCloses() {
        val act = Robolectric.buildActivity(ActProfileEditJC::class.java).setup().get()
        // With no session saved, the screen finishes on its own.
        idleUntil { act.isFinishing }
        assertTrue(act.isFinishing)
    }
}
