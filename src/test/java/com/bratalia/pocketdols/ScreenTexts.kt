package com.bratalia.pocketdols

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

/** The texts a person sees: TextViews, and Text nodes of any Compose root, in drawing order. */
object ScreenTexts {
    /** Read after the frame that is due (composeFrame), as a person sees the drawn screen. */
    @JvmStatic
    fun of(root: View): List<String> = mutableListOf<String>().also { composeFrame(); walk(root, it) }

    /**
     * Runs the frame Compose's shared UI dispatcher waits for. One dispatcher serves the whole run; when an earlier test's
     * posted frame was dropped with its looper's queue, the dispatcher still thinks one is coming and no later screen recomposes.
     */
    @JvmStatic
    fun composeFrame() {
        val ui = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
        val f = ui.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }
        (f.get(ui) as android.view.Choreographer.FrameCallback).doFrame(System.nanoTime())
    }

    private fun walk(v: View, out: MutableList<String>) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewRootForTest) collect(v.semanticsOwner.unmergedRootSemanticsNode, out)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), out)
    }

    private fun collect(n: SemanticsNode, out: MutableList<String>) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        n.children.forEach { collect(it, out) }
    }

    /**
     * A view showing [text]: a TextView (one that is a button itself first, so a popup's button wins over a title
     * with its text), or the Compose root whose node with that text is clickable.
     */
    @JvmStatic
    fun findByText(v: View, text: String): View? = composeFrame().let { find(v, text, true) ?: find(v, text, false) }

    private fun find(v: View, text: String, button: Boolean): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text && (!button || v.isClickable)) return v
        if (v is ViewRootForTest && composeClick(v.semanticsOwner.unmergedRootSemanticsNode, text, dryRun = true)) {
            return ComposeTarget(v, text)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text, button)?.let { return it }
        return null
    }

    /** Taps a view as a finger would: its own click, else the nearest clickable parent's; a disabled one takes the touch and does nothing. */
    @JvmStatic
    fun tap(v: View) {
        if (v is ComposeTarget) {
            // the screen draws its pending frame before a finger reaches it (what is due runs, a bounded number of tasks)
            val main = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
            for (n in 0 until 200) if (!main.isIdle) main.runOneTask()
            composeClick(v.root.semanticsOwner.unmergedRootSemanticsNode, v.text, dryRun = false)
            return
        }
        var t: View? = v
        while (t != null && !t.isClickable) t = t.parent as? View
        if ((t ?: v).isEnabled) (t ?: v).performClick()
    }

    private fun composeClick(n: SemanticsNode, text: String, dryRun: Boolean): Boolean {
        val own = n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        if (own) {
            var p: SemanticsNode? = n
            while (p != null && p.config.getOrNull(SemanticsActions.OnClick) == null) p = p.parent
            val action = p?.config?.getOrNull(SemanticsActions.OnClick) ?: return false
            if (!dryRun && p?.config?.contains(SemanticsProperties.Disabled) != true) action.action?.invoke()
            return true
        }
        return n.children.any { composeClick(it, text, dryRun) }
    }

    /** Long-presses the Compose node showing [text] (its nearest node with a long-click action, a row's); false when none. */
    @JvmStatic
    fun hold(v: View, text: String): Boolean = roots(v).any { r ->
        var p = nodes(r.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { shows(it, text) }
        while (p != null && p.config.getOrNull(SemanticsActions.OnLongClick) == null) p = p.parent
        p?.config?.getOrNull(SemanticsActions.OnLongClick)?.action?.invoke() == true
    }

    /** Sets the Compose text field showing [shown] (its text or its placeholder) to [value]; false when none does. */
    @JvmStatic
    fun typeInto(v: View, shown: String, value: String): Boolean = roots(v).any { r ->
        var p = nodes(r.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { shows(it, shown) }
        while (p != null && p.config.getOrNull(SemanticsActions.SetText) == null) p = p.parent
        p?.config?.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(value)) == true
    }

    /** Taps the first clickable Compose node after the one showing [shown]: an icon-only button beside a field; false when none. */
    @JvmStatic
    fun tapNext(v: View, shown: String): Boolean = roots(v).any { r ->
        val all = nodes(r.semanticsOwner.unmergedRootSemanticsNode)
        val i = all.indexOfFirst { shows(it, shown) }
        i >= 0 && all.drop(i + 1).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() == true
    }

    private fun shows(n: SemanticsNode, text: String) = n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
        n.config.getOrNull(SemanticsProperties.EditableText)?.text == text

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun roots(v: View): List<ViewRootForTest> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewRootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private class ComposeTarget(val root: ViewRootForTest, val text: String) : View(root.view.context)
}
