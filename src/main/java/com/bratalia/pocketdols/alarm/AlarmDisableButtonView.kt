/*
 * A square view used to dismiss an alarm by dragging its image. Touching the image starts a
 * platform drag, and the image hides while its shadow follows the finger. When the drag ends, the
 * registered callback receives whether the shadow last left the image's bounds. Measuring sizes
 * the children nested in the first child as shrinking squares.
 */
package com.bratalia.pocketdols.alarm

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.SingleImageBinding

class AlarmDisableButtonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var listener: OnAlarmDisableListener? = null
    /**
     * True when the drag shadow last exited the image without re-entering it; passed to the
     * listener when the drag ends.
     */
    private var dragExited = false
    val binding = SingleImageBinding.inflate(LayoutInflater.from(context), this, true)
    init {
        binding.image.apply {
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // The image is both the drag's local state and the source of its shadow;
                    // returning true consumes every touch.
                    v.startDrag(null, View.DragShadowBuilder(v), v, 0)
                }
                true
            }
            setOnDragListener { v, event ->
                when (event.action) {
                    DragEvent.ACTION_DRAG_STARTED -> {
                        // The image hides during the drag so only its shadow is seen, and it
                        // reappears on ACTION_DRAG_ENDED.
                        visibility = View.INVISIBLE
                    }
                    DragEvent.ACTION_DRAG_ENTERED -> {
                        dragExited = false
                    }
                    DragEvent.ACTION_DRAG_EXITED -> {
                        dragExited = true
                    }
                    DragEvent.ACTION_DRAG_ENDED -> {
                        visibility = View.VISIBLE
                        listener?.onDisabled(dragExited)
                    }
                    else -> {}
                }
                true
            }

        }
    }
    /**
     * The view is a square as wide as the incoming spec, and the i-th of n nested children gets
     * side (n - i) * width / n, e.g. width 300 with three children gives 300, 200 and 100.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val childCount1 = childCount
        if (childCount1 > 0) {
            val vg = getChildAt(0) as ViewGroup
            val childCount2 = vg.childCount
            for (i in 0 until childCount2) {
                val child = vg.getChildAt(i)
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val lp = child.layoutParams
                child.measure(0,0)
                lp.width = (childCount2 - i) * width / childCount2
                lp.height = lp.width
            }
        }
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY))
        setMeasuredDimension(width, width)
    }

    /**
     * Wraps a lambda so callers can pass the drag-exited handler directly.
     */
    fun setOnAlarmDisableListener(l: (Boolean) -> Unit) {
        this.listener = AlarmDisableListenerAdapter(l)
    }

    private class AlarmDisableListenerAdapter(private val callback: (Boolean) -> Unit) : OnAlarmDisableListener {
        override fun onDisabled(canceled: Boolean) {
            callback.invoke(canceled)
        }
    }

    interface OnAlarmDisableListener {
        fun onDisabled(disable: Boolean)
    }
}
