/*
 * Helpers that set a view's width from the screen width and change its margins in pixels. Margins
 * change only for LinearLayout or ConstraintLayout params; other param types and null layoutParams
 * leave the view untouched.
 */
package app.layout

import android.app.Activity
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout

object LayoutUtil {
    fun setWidthByRatio(act: Activity, v: View, ratio: Float) {
        val screenSize: Point = AppUtils.getScreenSize(act)
        val layoutParams = v.getLayoutParams() as ViewGroup.LayoutParams
        // Width is screen width times ratio, truncated toward zero: a 1080-pixel screen at ratio
        // 0.5 gives 540.
        layoutParams.width = (screenSize.x * ratio).toInt()
    }

    fun setMargins(v: View, leftInPixels: Int, topInPixels: Int, rightInPixels: Int, bottomInPixels: Int) {
        // LinearLayout 또는 ConstraintLayout 안의 View 마진을 동적으로 변경하는 함수 (음수 값은 건너뜀)

        val lp = v.layoutParams

        if (lp != null) {
            if (lp is LinearLayout.LayoutParams) {
                // A negative argument keeps that side's current margin, so -1 leaves it unchanged
                // while 0 clears it.
                if (leftInPixels >= 0) {
                    lp.leftMargin = leftInPixels
                }

                if (topInPixels >= 0) {
                    lp.topMargin = topInPixels
                }

                if (rightInPixels >= 0) {
                    lp.rightMargin = rightInPixels
                }

                if (bottomInPixels >= 0) {
                    lp.bottomMargin = bottomInPixels
                }

                // Assigning the params back requests a new layout so the changed margins take
                // effect.
                v.layoutParams = lp
            } else if (lp is ConstraintLayout.LayoutParams) {
                if (leftInPixels >= 0) {
                    lp.leftMargin = leftInPixels
                }

                if (topInPixels >= 0) {
                    lp.topMargin = topInPixels
                }

                if (rightInPixels >= 0) {
                    lp.rightMargin = rightInPixels
                }

                if (bottomInPixels >= 0) {
                    lp.bottomMargin = bottomInPixels
                }

                v.layoutParams = lp
            }
        }
    }
}
