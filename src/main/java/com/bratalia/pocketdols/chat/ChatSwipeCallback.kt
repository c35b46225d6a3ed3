/*
 * Lets chat message rows be dragged left, by at most a quarter of their width, without ever
 * completing a swipe. Only each holder's `swipeView` moves, not the whole row. `onSelectedChanged`
 * records the touched row, `onChildDraw` clamps and draws the offset, and `clearView` records the
 * released row. `clearPreviousSwipe` uses those two shared positions to snap back a row left
 * displaced by an earlier gesture.
 */
package com.bratalia.pocketdols.chat

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class ChatSwipeCallback : ItemTouchHelper.Callback() {

    private var startPosition : Int? = null
    private var swipedPosition : Int? = null
    private var swipeOffset = 0F
    private var lastDx = 0F
    private var maxSwipeDistance : Float? = null

    /**
     * Cached from the first non-null view, e.g. width 1080 gives -270. Calling with null before
     * any cache exists throws at `!!`.
     */
    private fun getMaxSwipeDistance(itemView : View?) : Float {
        if(maxSwipeDistance == null) {
            if(itemView != null) { // width의 1/4만큼만 swipe하도록 한다.
                maxSwipeDistance = -itemView.width.toFloat() / 4
            }
        }

        return maxSwipeDistance !!
    }

    /**
     * Clamps into [max, 0]: with max -270, dX -500 gives -270 and dX 100 gives 0, so rightward
     * drags do not move the view.
     */
    private fun clampSwipeDx(view : View?, dX : Float) : Float {
        val max = getMaxSwipeDistance(view)
        var nX = max(max, dX)
        nX = min(0f, nX)

        return  nX
    }

    private fun getChatView(viewHolder : RecyclerView.ViewHolder) : View? {
        val cholder = viewHolder as ChatViewHolderFactory.ChatMessageHolder
        return cholder.swipeView
    }

    private fun setHolderTag(viewHolder : RecyclerView.ViewHolder, isTagged : Boolean) {
        viewHolder.itemView.tag = isTagged
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The debug rows (DebugMessageHolder) have no message view to slide.
        if (viewHolder !is ChatViewHolderFactory.ChatMessageHolder) return 0
        return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 좌우 스와이프 모션의 스와이프 성공시 처리. 현재의 로직은 스와이프의 성공 여부와 상관없이 뷰를 원래위치로 되돌리도록 해두었다.
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // Needing ten times the default fling speed makes a quick fling much less likely to count
        // as a swipe.
        return defaultValue * 10
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // A threshold above 1 means the row would have to travel more than its own width, which
        // the clamp prevents.
        return 2.0f
    }

    override fun onChildDraw(c: Canvas, parent: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if(actionState != ItemTouchHelper.ACTION_STATE_SWIPE)
            return

        val itemView= getChatView(viewHolder)
        var nX = clampSwipeDx(itemView, dX)
        // Skips redraw and the holder update when the clamped offset has not changed.
        if(lastDx == nX) return
        lastDx = nX

        (viewHolder as ChatViewHolderFactory.ChatMessageHolder).setSwipeClamp(getMaxSwipeDistance(itemView), nX)

        swipeOffset = nX
        // Draws only the message view at the clamped offset rather than the raw dX.
        getDefaultUIUtil().onDraw(c, parent, itemView, swipeOffset, dY, actionState, isCurrentlyActive)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // item 선택시 에니메이션시작
        viewHolder?.let{
            // Called with null when a drag ends, and that call is skipped, so this keeps the last
            // touched row.
            startPosition = it.bindingAdapterPosition
            getDefaultUIUtil().onSelected(getChatView(it))
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val position = viewHolder.bindingAdapterPosition
        swipeOffset = 0F
        getDefaultUIUtil().clearView(getChatView(viewHolder))
        // 선따라 움직이고 있던 뷰를 제자리 되돌리고 해당 뷰의 포디션을 swipedPosition에 기록한다.
        swipedPosition = position
    }

    fun clearPreviousSwipe(recyclerView: RecyclerView){
        // Touching the same row that was last released leaves it alone, e.g. start 5 and swiped 5.
        if(startPosition == swipedPosition) return
        swipedPosition?.let { position->
            val old = recyclerView.findViewHolderForAdapterPosition(position) ?: return
            getChatView(old)?.translationX = 0F
            setHolderTag(old, false)
            swipedPosition = null
        }

    }
}
