/*
 * Shows the user's own stories for the video-message event in a vertical list that loads more as
 * the user scrolls to the bottom. Each bind reloads the first page, and a scroll listener calls
 * loadMoreOnScroll, which requests the next page anchored on the last loaded apply_no.
 * requestedApplyNo stops the same anchor from being requested twice. When the list ends up empty
 * an empty-state view replaces it, and its button moves the outer pager to its first page.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocket.lib.base.BaseHolder;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.api.RetrofitClient;
import network.ApiCallback;
import app.api.ApiConfig;
import app.ui.recycler.BaseActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class EventVMMyStoryHolder extends BaseHolder<String> implements View.OnClickListener {

  @BindView(R.id.holder_event_mystory_empty) LinearLayout holder_event_mystory_empty;
  @BindView(R.id.holder_event_mystory_empty_btn) LinearLayout holder_event_mystory_empty_btn;
  @BindView(R.id.holder_event_mystory_rv) RecyclerView holder_event_mystory_rv;

  private BaseActivity activity;
  private RVLinearManager layoutManager;
  private MyStoryAdapter storyAdapter;
  private ViewPager2 pager;
  /**
   * Anchor of the last page request; a refresh sets it to null, so a later load-more with any
   * anchor proceeds. If a page comes back empty, the last apply_no is unchanged and matches this,
   * so no further requests are made.
   */
  private String requestedApplyNo;

  public EventVMMyStoryHolder(View v, int view_type, BaseActivity activity, ViewPager2 pager) {
    super(v);
    ButterKnife.bind(this, v);
    this.activity = activity;
    this.pager = pager;

    layoutManager = new RVLinearManager(v.getContext(), RecyclerView.VERTICAL, false);

    holder_event_mystory_rv.setLayoutManager(layoutManager);
    holder_event_mystory_rv.setHasFixedSize(true);

    storyAdapter = new MyStoryAdapter(this.activity, holder_event_mystory_rv);
    holder_event_mystory_rv.setAdapter(storyAdapter);

    holder_event_mystory_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        loadMoreOnScroll(newState);
      }
    });

    holder_event_mystory_empty_btn.setOnClickListener(this);
  }

  public static View inflateView(@NonNull ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return inflater.inflate(R.layout.holder_event_mystory, parent, false);
  }

  private void loadStories(boolean isRefresh) {
    // Paging continues after the apply_no of the last loaded story
    String applyNo = isRefresh ? null : JsonUtils.getString(storyAdapter.getLastItem(), "apply_no", null);
    // A page is requested once per anchor, and an empty list has no anchor to continue from
    if (!isRefresh && (applyNo == null || applyNo.equals(requestedApplyNo))) {
      return;
    }
    requestedApplyNo = applyNo;

    RetrofitClient.create(ApiConfig.EventApi.class)
      .getMyStories(LanguageBroadcastReceiver.getLanguage(), 20,
        applyNo, "Y", null)
      .enqueue(new ApiCallback(activity) {
        @Override
        protected void onSuccess(JsonObject response) {
          String msg = JsonUtils.getString(response, "msg", "");
          activity.showMessage(msg, "network_popup");
        }

        @Override
        protected void onBody(JsonObject body) {
          // A refresh replaces the list wholesale; a load-more appends and reports only the new
          // range.
          if (isRefresh) {
            storyAdapter.clear();
            storyAdapter.addItems(JsonUtils.getStringList(body, "stories"));
            storyAdapter.notifyDataSetChanged();
          } else {
            ArrayList<JsonObject> nextList = JsonUtils.getStringList(body, "stories");
            storyAdapter.addItems(nextList);

            // New items sit at the end: with 20 loaded and 20 received, the count is 40 and the
            // range starts at 20.
            int startIdx = storyAdapter.getItemCount() - nextList.size();
            int size = nextList.size();
            storyAdapter.notifyItemRangeInserted(startIdx, size);
          }

          // The empty view shows when no stories are held after either kind of load.
          if (storyAdapter.getItemCount() <= 0) {
            holder_event_mystory_empty.setVisibility(View.VISIBLE);
            holder_event_mystory_rv.setVisibility(View.GONE);
          } else {
            holder_event_mystory_empty.setVisibility(View.GONE);
            holder_event_mystory_rv.setVisibility(View.VISIBLE);
          }
        }
      });
  }

  private void loadMoreOnScroll(int newState) {
    // Runs only when scrolling settles with findLastVisibleItemPosition() equal to the last
    // index. Each such settle requests the page after the last loaded story, once per anchor.
    if( newState == RecyclerView.SCROLL_STATE_IDLE ){
      if( layoutManager.findLastVisibleItemPosition() == (storyAdapter.getItemCount()-1) ){
        loadStories(false);
      }
    }
  }

  @Override
  public void bind(int position, String changeData) {
    super.bind(position, changeData);
    // Each bind starts over from the first page.
    loadStories(true);
  }

  @Override
  public void onClick(View view) {
    if( view == holder_event_mystory_empty_btn ){
      // Moves the outer pager, passed in at construction, to page 0.
      pager.setCurrentItem(0);
    }
  }
}
