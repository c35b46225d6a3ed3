/*
 * Shows the explorer list. onCreate wires a RecyclerView with a ContentsAdapter, dividers,
 * pull-to-refresh and a scroll listener, then loads the first page. loadExplorer asks the media
 * API for categories, passing 5 and treating exactly 5 returned categories as a full page.
 * Follow-up pages use categoryNo as the cursor. onBody fills the adapter with groups and with
 * categories that have media. The loading flag, categoryNo and hasMoreData are shared between the
 * request callbacks and loadMoreIfAtEnd, which asks for the next page only when scrolling stops on
 * the last row and no request is in flight.
 */
package com.bratalia.pocketdols.main;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.contents.ContentsAdapter;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.RecyclerRefreshBinding;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ViewUtils;

import common.lib.base.RVLinearManager;

import network.ApiCallback;

import kotlin.collections.CollectionsKt;

import app.ui.recycler.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Explorer 영역을 리스트로 보여주는 액티비티. */
public final class ActExplorer extends BaseActivity implements View.OnClickListener {
   /**
    * Set in onCreate; getBinding throws if it is read before that.
    */
   public RecyclerRefreshBinding binding;
   public ToolbarView actionbarHelper;
   public LinearLayoutManager detailLayoutManager;
   public ContentsAdapter explorerMainAdapter;
   /**
    * Set from each response to categoryList.size() < 5; loadMoreIfAtEnd asks for another page only
    * while it is false, that is after a full page of 5.
    */
   private boolean hasMoreData;
   /**
    * Cursor for the next page: the last cate_no of a full page, or null for a first page or when
    * that cate_no is missing or negative.
    */
   private Integer categoryNo;
   /** True from sending a page request until its answer or last failure, so a page is asked for once. */
   private boolean loading;

   public ActExplorer() {
      super();
   }

   /**
    * Called by the scroll listener with RecyclerView's scroll state.
    */
   public static final void handleScroll(ActExplorer explorer, int newState) {
      explorer.loadMoreIfAtEnd(newState);
   }

   /**
    * Reloads from the first page; the spinner stops right away, not when the queued response
    * arrives.
    */
   private static final void handleRefresh(ActExplorer explorer) {
      explorer.loadExplorer(true);
      explorer.getBinding().refreshLayout.setRefreshing(false);
   }

   public final RecyclerRefreshBinding getBinding() {
      RecyclerRefreshBinding current = this.binding;
      if (current != null) {
         return current;
      } else {
         // Throws for a property that was never set; the return after it is never reached.
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         return null;
      }
   }

   public final Integer getCategoryNo() {
      return this.categoryNo;
   }

   public final ToolbarView getActionbarHelper() {
      ToolbarView current = this.actionbarHelper;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mActActionbarHelper");
         return null;
      }
   }

   public final LinearLayoutManager getDetailLayoutManager() {
      LinearLayoutManager current = this.detailLayoutManager;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mDetailLayoutManager");
         return null;
      }
   }

   public final ContentsAdapter getExplorerMainAdapter() {
      ContentsAdapter current = this.explorerMainAdapter;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mExplorerMainAdapter");
         return null;
      }
   }

   @Override
   public void onClick(View view) {
      Intrinsics.checkNotNullParameter(view, "");
      // Only the toolbar icon closes the screen; any other view passed here is ignored.
      if (Intrinsics.areEqual(view, this.getActionbarHelper().getIcon())) {
         this.finish();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The binding is created and set as the content view before any view in it is used.
      this.setBinding(RecyclerRefreshBinding.inflate(this.getLayoutInflater()));
      this.setContentView(this.getBinding().getRoot());
      ConstraintLayout root = this.getBinding().getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      this.viewInset(root);
      this.setActionbarHelper(ToolbarView.FACTORY.create(this).setTitleRes(2132017518));
      View icon = this.getActionbarHelper().getIcon();
      if (icon != null) {
         icon.setOnClickListener(this);
      }

      this.getBinding().recyclerView.setHasFixedSize(false);
      this.setExplorerMainAdapter((new ContentsAdapter(this)).setUseEmptyView(true));
      // Each scroll state change is passed to loadMoreIfAtEnd.
      this.getBinding().recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            ActExplorer.handleScroll(ActExplorer.this, newState);
         }
      });
      this.setDetailLayoutManager(new RVLinearManager(this, 0, false, 6, null));
      this.getBinding().recyclerView.setLayoutManager(this.getDetailLayoutManager());
      this.getBinding().recyclerView.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(4.0F), 1, Integer.valueOf(Color.parseColor("#f8f8f8"))));
      this.getBinding().recyclerView.setAdapter(this.getExplorerMainAdapter());
      this.getBinding().refreshLayout.setOnRefreshListener(() -> handleRefresh(this));
      // The first load uses useQuery true, so no cursor is sent and the adapter is cleared when
      // the response arrives.
      this.loadExplorer(true);
   }

   public final void loadExplorer(final boolean useQuery) {
      // Set before the request is queued, so a scroll event during the request cannot send a
      // second one.
      this.loading = true;
      // A cursor is sent only for follow-up pages: useQuery=false with 10 items and categoryNo=42
      // sends 42, while useQuery=true or an empty adapter sends null.
      Integer readyCateNo = !useQuery && this.getExplorerMainAdapter().getItemCount() > 0 ? this.categoryNo : null;
      RetrofitClient.INSTANCE.createApi(ApiConfig.MediaService.class).getMediaMain(LanguageBroadcastReceiver.Companion.getLanguage(), null, 5, readyCateNo).enqueue(new ApiCallback(this, false, false, false, 14, null) {
         @Override
         protected void onSuccess(JsonObject obj) {
            Intrinsics.checkNotNullParameter(obj, "obj");
            // Clears the flag so paging can resume, then shows the response's "msg" text, which is
            // empty when absent.
            ActExplorer.this.loading = false;
            ActExplorer.this.showMessageTagged(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
         }

         // Once the resends are used up, the end of the list may ask again.
         @Override
         protected boolean shouldRetry(int retryCount, Throwable t) {
            // Returns false every time, so nothing is resent here; the flag is cleared only once
            // retryCount reaches 3.
            if (retryCount >= 3) ActExplorer.this.loading = false;
            return false;
         }

         @Override
         protected void onBody(JsonObject obj) {
            Intrinsics.checkNotNullParameter(obj, "obj");
            // Cleared before the adapter work below, so paging is not blocked by this response.
            ActExplorer.this.loading = false;
            // A fresh query replaces the list; a follow-up page appends to it.
            if (useQuery) {
               ActExplorer.this.getExplorerMainAdapter().clearItems();
            }

            ArrayList groupList = JsonUtils.instance.getStringList(obj, "group_list");
            HashMap groupArray = new HashMap();
            Iterator iterator = groupList.iterator();

            while(iterator.hasNext()) {
               Object element = iterator.next();
               Intrinsics.checkNotNullExpressionValue(element, "next(...)");
               JsonObject item = (JsonObject)element;
               // Groups are keyed by group_no. A missing number becomes the key -1, and for a
               // repeated key the later group wins.
               groupArray.put(JsonUtils.instance.getInt(item, "group_no", -1), item);
            }

            ActExplorer.this.getExplorerMainAdapter().putAllExtras(groupArray);
            ArrayList categoryList = JsonUtils.instance.getStringList(obj, "category_list");
            iterator = categoryList.iterator();

            while(iterator.hasNext()) {
               Object element = iterator.next();
               Intrinsics.checkNotNullExpressionValue(element, "next(...)");
               JsonObject item = (JsonObject)element;
               ArrayList mediaList = JsonUtils.instance.getStringList(item, "media_list");
               // Categories with an empty media_list are skipped and never shown.
               if (mediaList.size() > 0) {
                  ActExplorer.this.getExplorerMainAdapter().addItem(item);
               }
            }

            // Counts every item now in the adapter, including earlier pages, not only this
            // response.
            int youtubeOfficialVideoCount = 0;
            Iterator itemIterator = ActExplorer.this.getExplorerMainAdapter().getItems().iterator();

            while(itemIterator.hasNext()) {
               Object element = itemIterator.next();
               Intrinsics.checkNotNullExpressionValue(element, "next(...)");
               JsonObject item = (JsonObject)element;
               JsonUtils jsonUtils = JsonUtils.instance;
               if (jsonUtils.getYesNoBoolean(jsonUtils.getJsonObject(item, ""), "youtube_official_yn", false)) {
                  ++youtubeOfficialVideoCount;
               }
            }

            // 마지막 페이지에서 항목 수가 유튜브 공식 항목 수 + 3보다 적으면 빈 항목을 덧붙인다.
            if (categoryList.size() < 5 && ActExplorer.this.getExplorerMainAdapter().getItemCount() > 0) {
               int i = ActExplorer.this.getExplorerMainAdapter().getItemCount();
               // Example: a last page that leaves 2 items with none flagged gives 2 < 0 + 3, so
               // one placeholder is added; 4 items with 1 flagged gives 4 < 4, which is false, so
               // none is added.
               if (i < youtubeOfficialVideoCount + 3) {
                  JsonObject emptyMainData = new JsonObject();
                  emptyMainData.addProperty("", -1L);
                  emptyMainData.addProperty("isEmpty", "");
                  ActExplorer.this.getExplorerMainAdapter().addItem(emptyMainData);
               }
            }

            // One full refresh covers the clear, the appends and the padding.
            ActExplorer.this.getExplorerMainAdapter().notifyDataSetChanged();
            if (categoryList.size() == 5) {
               // Full page: the last category's cate_no becomes the next cursor, or -1 when the
               // key is missing.
               ActExplorer.this.setCategoryNo(JsonUtils.instance.getInt((JsonObject)CollectionsKt.last(categoryList), "cate_no", -1));
               Integer cateNo = ActExplorer.this.getCategoryNo();
               Intrinsics.checkNotNull(cateNo);
               // A negative number is not kept as a cursor.
               if(cateNo < 0) {
                  ActExplorer.this.setCategoryNo(null);
               }
            }

            // Same threshold as above: exactly 5 categories leaves this false, which lets
            // loadMoreIfAtEnd ask for the next page.
            ActExplorer.this.setHasMoreData(categoryList.size() < 5);
         }
      });
   }

   private final void loadMoreIfAtEnd(int state) {
      // A request is in flight, so this scroll event is ignored.
      if (this.loading) return;
      if (!this.hasMoreData) {
         // 0 is RecyclerView's idle scroll state, so paging waits until scrolling stops.
         if (state == 0) {
            int lastVisiblePosition = this.getDetailLayoutManager().findLastVisibleItemPosition();
            int count = this.getExplorerMainAdapter().getItemCount();
            // Example: with 10 items, a last visible position of 9 starts a load and a position of
            // 8 does not.
            if (lastVisiblePosition == count - 1) {
               // With an empty adapter this becomes a fresh query; otherwise it pages on from
               // categoryNo.
               this.loadExplorer(this.getExplorerMainAdapter().getItemCount() == 0);
            }
         }
      }

   }

   public final void setBinding(RecyclerRefreshBinding value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.binding = value;
   }

   public final void setCategoryNo(Integer value) {
      this.categoryNo = value;
   }

   public final void setActionbarHelper(ToolbarView value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.actionbarHelper = value;
   }

   public final void setDetailLayoutManager(LinearLayoutManager value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.detailLayoutManager = value;
   }

   public final void setExplorerMainAdapter(ContentsAdapter value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.explorerMainAdapter = value;
   }

   public final void setHasMoreData(boolean value) {
      this.hasMoreData = value;
   }
}
