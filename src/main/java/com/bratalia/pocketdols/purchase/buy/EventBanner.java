/*
 * Shows a horizontally paging banner built on a ViewPager2 with a looping adapter and an optional
 * CircleIndicator. When there is more than one banner, a Timer advances the page every five
 * seconds. setBannerData replaces the items, and the adapter observer then updates the indicator
 * and starts or stops the timer. Each page selection restarts the timer, so a manual change also
 * gets the full interval. setActivity is required for auto scroll, because the timer task stops
 * itself when the activity is null or closed.
 */
package com.bratalia.pocketdols.purchase.buy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bratalia.pocketdols.views.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.ui.recycler.BaseActivity;
import banner.BannerItemHolder;
import core.BaseRVAdapter;
import core.BaseViewHolder;
import databinding.ItemEventBannerBinding;

public class EventBanner extends FrameLayout {

    public interface OnBannerClickListener {
        void onBannerClick(View view, Object model);
    }

    public class BannerAdapter<T> extends BaseRVAdapter<T> implements View.OnClickListener {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ItemEventBannerBinding binding = ItemEventBannerBinding.inflate(LayoutInflater.from(viewGroup.getContext()));
            // The adapter itself is the click listener for every item root; onClick reads the
            // holder from the view's tag, so the holder must be stored there.
            binding.getRoot().setOnClickListener(this);

            // Passes the activity field as it is when the holder is created.
            return new BannerItemHolder(binding, activity);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is set.
            if (listener == null) return;

            BaseViewHolder holder = (BaseViewHolder) v.getTag();
            listener.onBannerClick(v, holder.getData());
        }
    }


    private ViewPager2 pager;
    BannerAdapter adapter;
    private CircleIndicator indicator;
    private BaseActivity activity;

    public EventBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        pager = new ViewPager2(context);
        pager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(pager);

        // Keeps two pages on each side of the current one laid out.
        pager.setOffscreenPageLimit(2);

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Also fires for the timer's own page changes, so the next advance always comes
                // five seconds after the latest selection. With one banner or none, nothing is
                // restarted.
                if (adapter != null && adapter.getDataCount() > 1) {
                    stopAutoScroll();
                    startAutoScroll();
                }
            }
        });

        adapter = new BannerAdapter();
        // Looping is turned on here. The indicator and the timer checks use getDataCount, the
        // banner count, while the timer's wrap-around uses getItemCount.
        adapter.setLoop(true);
        pager.setAdapter(adapter);

        // The observer only overrides onChanged, which the notifyDataSetChanged in setBannerData
        // fires.
        adapter.registerAdapterDataObserver(dataObserver);
    }

    RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (adapter != null && indicator != null) {
                // With zero or one banner the indicator becomes INVISIBLE, so it keeps its space.
                indicator.setItemCount(adapter.getDataCount());

                if (adapter.getDataCount() > 1) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.INVISIBLE);
                }
            }

            if (adapter != null && adapter.getDataCount() > 1) {
                // Starts a timer only when none is running, so a data refresh does not reset the
                // countdown. Dropping to one banner or none stops it.
                if (autoScrollTimer == null)
                    startAutoScroll();
            } else {
                stopAutoScroll();
            }
        }
    };

    /**
     * Must be called by the owner; the observer does not call it. When the adapter has data, it
     * makes the indicator VISIBLE even for a single banner, overriding the observer.
     */
    public void updateVisibility() {
        if (adapter.getDataCount() <= 0) {
            setVisibility(View.GONE);
            if (indicator != null)
                indicator.setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (indicator != null)
                indicator.setVisibility(View.VISIBLE);
        }
    }

    private TimerTask autoScrollTask = null;
    private Timer autoScrollTimer = null;

    /**
     * start auto scroll
     */
    private void startAutoScroll() {
        // Stopping first ensures at most one Timer exists at a time.
        stopAutoScroll();

        autoScrollTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. An activity that was never set or is closing cancels
                // this task and has the UI thread stop the timer.
                if (activity == null || activity.isClosed()) {
                    cancel();
                    // Capturing this task lets the UI-thread step stop the timer only if no newer
                    // task has been started in the meantime.
                    final TimerTask self = this;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (autoScrollTask == self) stopAutoScroll();
                        }
                    });
                    return;
                }

                // The page change is posted to the UI thread, because the view is touched from the
                // Timer thread otherwise.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            int position = pager.getCurrentItem() + 1;
                            // Wraps to the first item; for example, with 3 items, current position
                            // 2 gives 3, which becomes 0.
                            if (position >= adapter.getItemCount()) position = 0;
                            pager.setCurrentItem(position);
                        }
                    }
                });

            }
        };
        autoScrollTimer = new Timer();
        // The first advance comes after 5000 ms, then one every 5000 ms.
        autoScrollTimer.schedule(autoScrollTask, 5000, 5000);
    }

    /**
     * auto scroll 정지
     */
    private void stopAutoScroll() {
        // Each start creates a new Timer, so the old one is cancelled and dropped here.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }

        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
    }

    public void pauseAutoScroll() {
        stopAutoScroll();
    }

    /**
     * Unlike the observer, this does not check the banner count before starting.
     */
    public void resumeAutoScroll() {
        if (autoScrollTask == null)
            startAutoScroll();
    }

    public BannerAdapter getAdapter() { return adapter; }

    OnBannerClickListener listener;

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The indicator must not be null. It is given the current banner count immediately and bound
     * to the pager.
     */
    public void setIndicator(CircleIndicator indicator) {
        this.indicator = indicator;
        if (adapter != null)
            indicator.setItemCount(adapter.getDataCount());
        indicator.setWithViewPager2(pager);
    }

    /**
     * data update
     */
    public void setBannerData(ArrayList<?> listData) {
        // Replaces all banners. notifyDataSetChanged fires the observer, which updates the
        // indicator and the timer.
        adapter.clear();
        adapter.addItems(listData);
        adapter.notifyDataSetChanged();

        // Swiping is allowed only when there is more than one banner.
        pager.setUserInputEnabled(adapter.getDataCount() > 1);
    }
}
