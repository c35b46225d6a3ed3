/*
 * Draws thin lines under the items of a RecyclerView. getItemOffsets reserves the gap below each
 * item, or to its right in a horizontal list. onDraw paints a line inside that gap, using a
 * per-position Paint from setCustomItemStyle when one exists and otherwise the default paint made
 * from the constructor's color. With no color and no custom styles, the gap is still reserved but
 * nothing is drawn. The item at the last adapter position gets neither gap nor line unless
 * drawLastDivider is set, which only the Builder does.
 */
package app.ui.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration @JvmOverloads constructor(private var lineWidth : Int = 1, private val orientation : Int = LinearLayout.VERTICAL, color : Int? = null): RecyclerView.ItemDecoration() {
    private var drawLastDivider = false /// Set to true to also draw a divider after the last element

    // Default line paint; itemPaints holds styles for single positions
    private var paint: Paint? = null

    /**
     * Keyed by adapter position; an entry overrides both the width and the color of that one
     * item's divider.
     */
    private var itemPaints : HashMap<Int, Paint>? = null

    init {
        if (color!=null) {
            paint = Paint()
            paint?.color = color
            paint?.strokeWidth = lineWidth.toFloat()
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPos = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter!!.itemCount

        // Example: with 5 items, position 4 is the last and gets no gap.
        if (!drawLastDivider && childAdapterPos >= (itemCount-1)) {
            return
        }

        var width = lineWidth
        // A custom style's stroke width replaces lineWidth, so the gap matches the line drawn
        // there.
        itemPaints?.get(childAdapterPos)?.let { paint -> width = paint.strokeWidth.toInt() }

        if (orientation == LinearLayout.VERTICAL) {
            outRect.bottom = width
        } else if (orientation == LinearLayout.HORIZONTAL) {
            outRect.right = width
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // TODO Make this work for horizontal dividers as well
        // If there is no setup done for different styling of different item
        // positions, then skip the expensive iteration step
        if (paint != null || itemPaints != null) {
            // Only attached children are visited, so only the rows on screen get lines.
            for (i in 0 until parent.childCount) {
                val child: View = parent.getChildAt(i)

                val childAdapterPos = parent.getChildAdapterPosition(child)
                val itemCount = parent.adapter!!.itemCount -1
                if (!drawLastDivider && childAdapterPos>=itemCount) {
                    continue
                }

                var selectedPaint = itemPaints?.get(childAdapterPos) ?: paint

                if (selectedPaint!=null) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The line is centred half a stroke below the item's bottom margin, so a 4 px
                    // stroke fills exactly the 4 px gap from getItemOffsets.
                    val yPos: Float = child.bottom + params.bottomMargin + selectedPaint.strokeWidth / 2
                    c.drawLine(
                        child.left.toFloat(),
                        yPos,
                        child.right.toFloat(),
                        yPos,
                        selectedPaint
                    )
                }
            }
        }
    }

    fun setCustomItemStyle(position: Int, width: Int, color: Int?) : DividerDecoration {
        if (this.itemPaints == null) {
            this.itemPaints = HashMap();
        }
        val paint = Paint()
        // A null color reuses the default paint's color, which needs the constructor to have been
        // given a color.
        paint.color = color ?: this.paint!!.color
        paint.strokeWidth = width.toFloat()
        this.itemPaints?.set(position, paint)

        return this
    }

    fun setLineWidth(width : Int) {
        this.lineWidth = width
        // Changes only the default width; positions styled with setCustomItemStyle keep their own.
        // The new width applies at the next layout and draw.
        paint?.strokeWidth = width.toFloat()
    }


    /** The builder form of the older lists (skinshop.ShopRV's `ItemDivider.Builder(ctx).showLastDivider().color(c).size(px).build()`). */
    class Builder(@Suppress("UNUSED_PARAMETER") context: android.content.Context) {
        private var lastDivider = false
        private var color: Int? = null
        private var size = 1

        fun showLastDivider() = apply { lastDivider = true }
        fun color(c: Int) = apply { color = c }
        fun size(px: Int) = apply { size = px }
        /**
         * The builder always makes a vertical decoration, and its size sets both the gap and the
         * stroke width.
         */
        fun build() = DividerDecoration(size, LinearLayout.VERTICAL, color).also { it.drawLastDivider = lastDivider }
    }
}
