/*
 * Handles the answer to a media-page request from ContentsListHolder.loadGridPage for the grid and
 * detail lists. onBody clears contentsAdapter on refresh and caches the response's categories by
 * cate_no and its groups by group_no in the adapter. It then appends the media items and updates
 * the empty view and the grid end flag.
 */
package app.contents.list;

import app.ui.recycler.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.layout.JsonUtils;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.contents.FeedAdapter;

import kotlin.jvm.internal.Intrinsics;

import network.ApiCallback;

import retrofit2.Call;

/** 페이지 데이터의 콜백 핸들러 */
public final class MainListCallback extends ApiCallback {
    
    final boolean refresh;
    final ContentsListHolder holder;
    
    MainListCallback(boolean refresh, ContentsListHolder holder, BaseActivity activity) {
        super(activity, false, false, false,
                14, null);
        this.refresh = refresh;
        this.holder = holder;
    }
    
    /**
     * Clears loading and shows the response's msg text in a popup.
     */
    @Override
    protected void onSuccess(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        holder.setLoading(false);
        holder.getActivity().showPopup(JsonUtils.instance.getString(obj, "msg", ""),
                "network_popup");
    }
    
    @Override
    protected void onBody(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        holder.setLoading(false);
        // A refresh discards earlier items before the new page is appended.
        if(refresh) {
            FeedAdapter contentsAdapter = holder.getContentsAdapter();
            contentsAdapter.clearItems();
        }
        
        // 카테고리 리스트 추출
        ArrayList<JsonObject> categoryList = JsonUtils.instance.getStringList(obj, "category_list");
        Iterator iterator = categoryList.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

        while (iterator.hasNext()) {                       // 카테고리 정보를 캐시에 저장
             Object next = iterator.next();
             Intrinsics.checkNotNullExpressionValue(next, "next(...)");
             JsonObject category = (JsonObject) next;
            FeedAdapter contentsAdapter1 = holder.getContentsAdapter();
            int i = JsonUtils.instance.getInt(category, "cate_no", -1);
            // A missing cate_no is keyed as -1; a repeated number replaces the earlier entry with
            // the newer category.
            contentsAdapter1.getCache().put(Integer.valueOf(i), category);       // 카테고리 번호별 캐시
        };
        Iterator iterator1 = JsonUtils.instance.
                getStringList(obj, "group_list").iterator();
        Intrinsics.checkNotNullExpressionValue(iterator1, "iterator(...)");
        while (iterator1.hasNext()) {
            Object next = iterator1.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            JsonObject category = (JsonObject) next;
            FeedAdapter contentsAdapter2 = holder.getContentsAdapter();
            int i2 = JsonUtils.instance.getInt(category, "group_no", -1);
            // A missing group_no is keyed as -1; a repeated number replaces the earlier group.
            contentsAdapter2.getGroups().put(Integer.valueOf(i2), category);       // 그룹 번호별 캐시
        };

        // 미디어 리스트 아이템 추가
        ArrayList<JsonObject> mediaList = JsonUtils.instance.getStringList(obj, "list");
        boolean isNotEmpty = mediaList.size() > 0;
        
        // The adapter is only notified when items arrive.
        if(isNotEmpty) {
            FeedAdapter contentsAdapter2 = holder.getContentsAdapter();
            ArrayList<JsonObject> items = mediaList;
            contentsAdapter2.addItems(items);
            FeedAdapter contentsAdapter3 = holder.getContentsAdapter();
            contentsAdapter3.notifyDataSetChanged();
        }

        holder.getBinding().recyclerView.setShowEmptyView(holder.getContentsAdapter().getItemCount() <= 0);
        // 30 matches the page size sent in loadGridPage: a full 30 leaves paging open, while 12,
        // say, ends it.
        holder.setGridEndReached(mediaList.size() < 30);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        // loading is cleared after the base handling so scrolling can send the request again.
        holder.setLoading(false);
    }
}
