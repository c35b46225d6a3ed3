/*
 * Draws one dot per item of a ViewPager2's adapter. setWithViewPager2 registers a page callback
 * and an adapter observer. The callback updates currentPosition and pageOffset; the observer
 * recounts the dots; both redraw. onMeasure sizes the row from the count and onDraw colors the dot
 * for the current position. A position past the count wraps with a modulo, which fits looping
 * adapters.
 */
package com.bratalia.pocketdols.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocket.lib.base.BaseAdapter2;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A row of dots, one per page of the attached ViewPager2; the current page's dot is filled with
 * the selected color. The count follows the pager's adapter.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int spacing;
    private int selectedColor = Color.DKGRAY;
    private int unselectedColor = Color.LTGRAY;
    private int itemCount;
    private int currentPosition;
    private ViewPager2 viewPager2;
    private AnimationMode animationMode = AnimationMode.NONE;
    /**
     * Written only in SLIDE mode; onDraw ignores it in NONE mode.
     */
    private float pageOffset;

    /** NONE: the selected dot jumps on page change; SLIDE: it follows the drag between pages. */
    public enum AnimationMode { NONE, SLIDE }

    public void setAnimationMode(AnimationMode mode) {
        animationMode = mode;
        invalidate();
    }

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            invalidate();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // In NONE mode scrolling changes nothing, and the dot moves only when onPageSelected
            // reports a new page.
            if (animationMode != AnimationMode.SLIDE) return;
            currentPosition = position;
            pageOffset = positionOffset;
            invalidate();
        }
    };

    private final RecyclerView.AdapterDataObserver countObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter<?> adapter = viewPager2 != null ? viewPager2.getAdapter() : null;
            // A looping list (BaseAdapter2.setLoop) shows one dot per item, its pages wrapping over them.
            setItemCount(adapter instanceof BaseAdapter2 ? ((BaseAdapter2<?>) adapter).getRealCount() : adapter != null ? adapter.getItemCount() : 0);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int count) {
            // Inserts and removes recount through onChanged; item changes and moves keep the
            // count, so they are not overridden.
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int count) {
            onChanged();
        }
    };
    private RecyclerView.Adapter<?> observedAdapter;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 this gives an 8 px radius and 16 px spacing.
        radius = Math.round(4 * density);
        spacing = Math.round(8 * density);
    }

    /** Follows the pager's pages and its adapter's item count (the adapter must be set first). */
    public void setWithViewPager2(ViewPager2 pager) {
        // Unregisters from the earlier pager and its adapter, so they stop moving or recounting
        // these dots.
        if (viewPager2 != null) {
            viewPager2.unregisterOnPageChangeCallback(pageCallback);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(countObserver);
            observedAdapter = null;
        }
        viewPager2 = pager;
        pager.registerOnPageChangeCallback(pageCallback);
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (adapter != null) {
            // Only the adapter set now is observed; a later setAdapter on the pager is not
            // followed.
            adapter.registerAdapterDataObserver(countObserver);
            observedAdapter = adapter;
        }
        currentPosition = pager.getCurrentItem();
        // Counts once now, since no data-change event has come yet.
        countObserver.onChanged();
    }

    public void setItemCount(int count) {
        itemCount = count;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three dots at radius 8 and spacing 16 with no padding measure 3 × 16 + 2 × 16 = 80 px
        // wide and 16 px high. With zero dots the max keeps the spacing term at 0.
        int width = itemCount * radius * 2 + Math.max(0, itemCount - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + radius;
        // Wraps a looping position onto a dot: with 3 dots, page 7 selects dot 1. With no dots it
        // is 0 and the loop draws nothing.
        int currentPosition = itemCount > 0 ? this.currentPosition % itemCount : 0;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == currentPosition ? selectedColor : unselectedColor);
            canvas.drawCircle(getPaddingLeft() + radius + i * (radius * 2 + spacing), cy, radius, paint);
        }
        // Repaints the current dot as unselected, then draws the selected dot part way toward the
        // next one. At offset 0.5 it sits midway. From the last dot no slide is drawn.
        if (animationMode == AnimationMode.SLIDE && pageOffset > 0 && currentPosition < itemCount - 1) {
            paint.setColor(unselectedColor);
            canvas.drawCircle(getPaddingLeft() + radius + currentPosition * (radius * 2 + spacing), cy, radius, paint);
            paint.setColor(selectedColor);
            // Center x is left padding + radius + (position + offset) × (diameter + spacing). At
            // radius 8 and spacing 16, position 1 with offset 0.5 gives 8 + 1.5 × 32 = 56.
            canvas.drawCircle(getPaddingLeft() + radius + (currentPosition + pageOffset) * (radius * 2 + spacing), cy, radius, paint);
        }
    }
}
