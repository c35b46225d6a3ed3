package com.bratalia.pocket.lib.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView}를 상속하여 구현한 기본 {@link RecyclerView} 클래스. Empty 기능을 구현한 클래스
 */

public class RVBase extends RecyclerView {

    /**
     * Stays null until setEmptyView is called, and every empty-view method then does nothing.
     */
    private View emptyView;

    // -------------------------------------------------------------------
    // java init
    // -------------------------------------------------------------------
    public RVBase(final Context context) {
        super(context);
        initView();
    }

    // -------------------------------------------------------------------
    // xml init
    // -------------------------------------------------------------------
    public RVBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
    }

    /**
     * 표시될 {@link Adapter}를 지정한다. {@link LayoutManager}가 지정되지 않았다면 세로 방향의
     * {@link RVLinearManager}를 먼저 지정한다.
     *
     * @param adapter 표시될 {@link Adapter}
     */
    @Override
    public void setAdapter(final RecyclerView.Adapter adapter) {
        // A layout manager set before the adapter is kept. Otherwise a vertical, non-reversed
        // RVLinearManager is installed so the list can lay out.
        if (this.getLayoutManager() == null) {
            this.setLayoutManager(new RVLinearManager(this.getContext(), VERTICAL, false));
        }

        super.setAdapter(adapter);
    }

    /**
     * 비어있는 상태에서 보여줄 View를 지정한다.
     */
    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * 비었음 여부에 따라 Empty View와 {@link RecyclerView}를 보여주거나 감춘다.
     *
     * @param isEmpty 비었음 여부
     */
    public void setShowEmptyView(final boolean isEmpty) {
        // Without an empty view this does nothing, and the list's own visibility is left as it is.
        // Otherwise exactly one of the two is visible.
        if (this.emptyView != null) {
            if (isEmpty) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.setVisibility(View.GONE);
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isEmptyViewShown() {
        // False when no empty view has been set.
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * 사용자 정의 동작을 위한 빈 함수. 기본적으로는 아무 동작도 하지 않는다.
     */
    public void onDataSetChanged(final int itemCount) {
    }

}
