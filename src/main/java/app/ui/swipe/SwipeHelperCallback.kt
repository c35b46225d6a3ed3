package app.ui.swipe

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.JsonViewHolder
import kotlin.math.max
import kotlin.math.min

/**
 * Swipe-to-reveal for rows of a list. A row's holder (JsonViewHolder) names the view that slides
 * (getSwipeView) and how far it opens in pixels (getSwipeFraction); the buttons under it show
 * while it is open. A row swiped past half that width stays open (its itemView's tag is true)
 * until it is swiped back or another row is touched. Rows without a swipe view don't move.
 */
class SwipeHelperCallback : ItemTouchHelper.Callback() {

    private var currentPosition: Int? = null
    private var previousPosition: Int? = null
    private var currentDx = 0f

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val holder = viewHolder as? JsonViewHolder ?: return 0
        if (holder.swipeView == null || holder.swipeFraction <= 0f) return 0
        return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    // A row never leaves the list by a swipe: it only opens or closes.
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        currentDx = 0f
        previousPosition = viewHolder.bindingAdapterPosition
        (viewHolder as? JsonViewHolder)?.swipeView?.let { getDefaultUIUtil().clearView(it) }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        viewHolder?.let {
            currentPosition = it.bindingAdapterPosition
            (it as? JsonViewHolder)?.swipeView?.let { view -> getDefaultUIUtil().onSelected(view) }
        }
    }

    // The row is never swiped away, whatever the speed.
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float = defaultValue * 10

    /** Decides on release whether the row stays open: past half its button width it does. */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        val holder = viewHolder as? JsonViewHolder ?: return 2f
        val width = holder.swipeFraction
        viewHolder.itemView.tag = width > 0f && currentDx <= -width / 2
        return 2f
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val holder = viewHolder as? JsonViewHolder ?: return
        val view = holder.swipeView ?: return
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return
        val width = holder.swipeFraction
        val isOpen = viewHolder.itemView.tag as? Boolean ?: false
        // Open rows start from -width; the slide is kept between -width and 0.
        val x = if (isOpen) {
            if (isCurrentlyActive) min(0f, max(-width, dX - width)) else -width
        } else {
            min(0f, max(-width, dX))
        }
        currentDx = x
        getDefaultUIUtil().onDraw(c, recyclerView, view, x, dY, actionState, isCurrentlyActive)
    }

    /**
     * Called when the list is touched: a row left open, other than the one now swiped, closes.
     */
    fun setRecyclerView(recyclerView: RecyclerView) {
        val previous = previousPosition ?: return
        if (previous == currentPosition) return
        val holder = recyclerView.findViewHolderForAdapterPosition(previous) as? JsonViewHolder
        if (holder != null) {
            holder.swipeView?.translationX = 0f
            holder.itemView.tag = false
        }
        previousPosition = null
    }
}
