/*
 * Shows ended votes in a two-column grid, loading them 30 at a time and sending the no field of
 * the last loaded item as the cursor for the next request. loadNextPage runs once from onCreate
 * and again whenever scrolling stops on the last row. Two flags shared by the request and the
 * scroll listener keep paging in order: isLoading blocks a second request while one is in flight,
 * and isEnded stops requests once a short or empty page arrives.
 */
package com.bratalia.pocketdols.vote;

import android.os.Bundle;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.ui.recycler.BaseActivity;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import common.lib.base.RVGridManager;

import app.binding.RecyclerListBinding;

import kotlin.jvm.internal.Intrinsics;

import network.ApiCallback;

import app.support.ToolbarView;

import app.ui.recycler.GridSpacingDecoration;
import app.ui.recycler.ViewUtils;

import app.layout.JsonUtils;

import java.util.ArrayList;

public final class ActVoteEndList extends BaseActivity {

	public RecyclerListBinding binding;
	private VoteAdapter adapter = new VoteAdapter();
	private final RVGridManager layoutManager = new RVGridManager(this, 2);
	/**
	 * Set in loadNextPage and cleared in each of the three callbacks below, so a later scroll can
	 * request again.
	 */
	private boolean isLoading;
	/**
	 * Only onBody sets this, and once it is true loadNextPage returns early, so it stays true and
	 * no more pages are requested.
	 */
	private boolean isEnded;

	public ActVoteEndList() {
		super();
	}

	public final RecyclerListBinding getBinding() {
		RecyclerListBinding binding = this.binding;
		if (binding != null) {
			return binding;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			return null;
		}
	}

	public final VoteAdapter getAdapter() {
		return adapter;
	}

	public final RVGridManager getLayoutManager() {
		return this.layoutManager;
	}

	// Requests the next page of 30 ended votes, continuing after the last loaded item.
	public final void loadNextPage() {
		if (this.isLoading || this.isEnded) return;
		this.isLoading = true;
		String lastItem = null;
		// The first request has no last item and sends a null cursor.
		if (this.adapter.getLastItem() != null) {
			lastItem = JsonUtils.instance.getString((JsonObject) adapter.getLastItem() , "no", "");
		}

		((ApiConfig.VoteService)RetrofitClient.INSTANCE.createApi(ApiConfig.VoteService.class)).getExpiredVotes(
				LanguageBroadcastReceiver.companion.getLanguage(), 30, lastItem)
				.enqueue(new ApiCallback(this) {

			@Override
			protected void onSuccess(JsonObject obj) {
				Intrinsics.checkNotNullParameter(obj, "obj");
				isLoading = false;
				ActVoteEndList.this.showMessagePopup(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
			}

			@Override
			protected boolean shouldRetry(int statusCode, Throwable t) {
				Intrinsics.checkNotNullParameter(t, "t");
				isLoading = false;
				return super.shouldRetry(statusCode, t);
			}

			@Override
			protected void onBody(JsonObject obj) {
				Intrinsics.checkNotNullParameter(obj, "obj");
				isLoading = false;
				ArrayList list = JsonUtils.instance.getStringList(obj, "list");
				// Example: a full page of 30 keeps paging open, a page of 18 adds those rows and
				// marks the end, and an empty page marks the end without adding anything.
				isEnded = list.size() == 0;
				if (isEnded) return;
				isEnded = list.size() < 30;
				adapter.addItems(list);
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBinding(RecyclerListBinding.inflate(getLayoutInflater()));
		setContentView(getBinding().getRoot());
		LinearLayoutCompat root = getBinding().getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
		this.viewInset(root);
		ToolbarView.FACTORY.create(this).setTitleRes(2132018132);
		getBinding().rvlist.setLayoutManager(layoutManager);
		getBinding().rvlist.setAdapter(adapter);
		// Spacing uses the same column count as the grid manager.
		getBinding().rvlist.addItemDecoration(new GridSpacingDecoration(2, ViewUtils.dpToPx(10.0F), true));
		getBinding().rvlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
				// Loads more once scrolling stops on the last item.
				if (newState == 0) {
					int lastVisible = layoutManager.findLastVisibleItemPosition();
					// Fires only when the final adapter position is visible; the guards in
					// loadNextPage drop the call while a request runs or after the end.
					if (lastVisible == adapter.getItemCount() - 1) {
						loadNextPage();
					}
				}
			}
		});
		this.loadNextPage();
	}

	public final void setBinding(RecyclerListBinding recyclerListBinding) {
		Intrinsics.checkNotNullParameter(recyclerListBinding, "<set-?>");
		this.binding = recyclerListBinding;
	}
}
