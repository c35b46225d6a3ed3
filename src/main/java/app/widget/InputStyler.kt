package app.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView

/** The app's look of a text field (or a check box's label): dark text, grey hint, and an underline that lights up on focus. */
object InputStyler {
    @JvmField val instance = this

    @JvmStatic
    fun applyInputStyle(context: Context, editText: TextView) {
        editText.setTextColor(Color.parseColor("#222222"))
        editText.setHintTextColor(Color.parseColor("#9E9E9E"))
        editText.backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf()),
            intArrayOf(Color.parseColor("#6A5ACD"), Color.parseColor("#BDBDBD"))
        )
    }
}
