package com.bratalia.pocketdols.views.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A row with a menu behind it: the first child is the menu (laid out at the end), the last child
 * the content. A horizontal drag slides the content left up to the menu's width; on release it
 * settles open past half the width, else closed. While a drag runs the shared swipe lock is set,
 * so SSMLLinearLayoutManager stops the list scrolling vertically.
 */
public class SimpleSwipeMenuLayout extends SwipeMenuLayout {
    private final int touchSlop;
    private boolean blockSwipe;
    private boolean dragging;
    private float downX, downY, startTranslation;

    public SimpleSwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBlockSwipe(boolean block) {
        blockSwipe = block;
        if (block)
            closeMenu(false);
    }

    public void closeMenu(boolean animate) {
        View content = content();
        if (content == null)
            return;
        content.animate().cancel();
        if (animate)
            content.animate().translationX(0).start();
        else
            content.setTranslationX(0);
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    /** True once the move passes the touch slop more across than down. */
    private boolean startsDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return !dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blockSwipe || content() == null)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev))
                    beginDrag();
                break;
        }
        return dragging;
    }

    private void beginDrag() {
        dragging = true;
        setSwipeLocked(true);
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (blockSwipe || content == null)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content.getTranslationX();
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    beginDrag();
                    // The press ends here, so the drag is no click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    float menuWidth = getChildAt(0).getWidth();
                    float x = startTranslation + ev.getX() - downX;
                    content.setTranslationX(Math.max(-menuWidth, Math.min(0, x)));
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setSwipeLocked(false);
                    float menuWidth = getChildAt(0).getWidth();
                    boolean open = -content.getTranslationX() > menuWidth / 2;
                    content.animate().translationX(open ? -menuWidth : 0).start();
                    return true;
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
