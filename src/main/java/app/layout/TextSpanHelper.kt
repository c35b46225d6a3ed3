package app.layout

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Styled text for mentions and highlighted words: the text itself (set it on a TextView as
 * SPANNABLE) with every occurrence of a word coloured.
 */
class TextSpanHelper : SpannableStringBuilder() {

    /** Replaces the content with [text] and colours each occurrence of each of [targets] with [color]. */
    fun applySpan(text: String, color: Int, vararg targets: String): TextSpanHelper {
        replace(0, length, text)
        for (target in targets) spanAll(this, text, target) { ForegroundColorSpan(color) }
        return this
    }

    companion object {
        private fun spanAll(out: SpannableStringBuilder, text: String, target: String, span: () -> Any) {
            if (target.isEmpty()) return
            var i = text.indexOf(target)
            while (i >= 0) {
                out.setSpan(span(), i, i + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                i = text.indexOf(target, i + target.length)
            }
        }

        /** Marks each occurrence of [target] in the view's text with [backgroundColor] behind [textColor]. */
        @JvmStatic
        fun applyStyle(tv: TextView, target: String, backgroundColor: Int, textColor: Int) {
            val text = tv.text.toString()
            val out = SpannableStringBuilder(tv.text)
            spanAll(out, text, target) { BackgroundColorSpan(backgroundColor) }
            spanAll(out, text, target) { ForegroundColorSpan(textColor) }
            tv.setText(out, TextView.BufferType.SPANNABLE)
        }
    }
}
