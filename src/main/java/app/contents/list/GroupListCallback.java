/*
 * Handles the answer to a category-page request from ContentsListHolder.loadMainPage. onBody
 * clears mainAdapter on refresh, caches groups and appends the categories that carry media. It may
 * add a placeholder row, then updates the holder's paging key, empty view and end flag. Each of
 * the three overrides clears the holder's loading flag.
 */
package app.contents.list;

import app.ui.recycler.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.layout.JsonUtils;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.contents.ContentsAdapter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import network.ApiCallback;

import retrofit2.Call;

/** 페이지 데이터의 콜백 핸들러 */
public final class GroupListCallback extends ApiCallback {
    
    final boolean refresh;
    final ContentsListHolder holder;
    /**
     * Categories requested per page; a shorter answer marks the end.
     */
    final int pageSize;
    
    GroupListCallback(boolean refresh, ContentsListHolder holder, int pageSize, BaseActivity activity) {
        super(activity, false, false, false,
                14, null);
        this.refresh = refresh;
        this.holder = holder;
        this.pageSize = pageSize;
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
        // A refresh discards earlier pages before the new ones are appended.
        if(refresh) {
            ContentsAdapter contentsAdapter = holder.getMainAdapter();
            contentsAdapter.clearItems();
        }

        // 그룹 정보 추출
        ArrayList<JsonObject> groupList = JsonUtils.instance.getStringList(obj, "group_list");
        HashMap<Integer, JsonObject> groupExtras = new HashMap<>();
        Iterator iterator1 = groupList.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator1, "iterator(...)");
        while (iterator1.hasNext()) {                           // 그룹 정보를 groupExtras에 캐싱
            Object next = iterator1.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            JsonObject group = (JsonObject) next;
            // Keyed by group_no, or -1 when absent; a repeated number keeps the later group.
            groupExtras.put(JsonUtils.instance.getInt(group, "group_no", -1), group);
        }
        holder.getMainAdapter().putAllExtras(groupExtras);

        // 카테고리 리스트 추출
        ArrayList<JsonObject> categoryList = JsonUtils.instance.getStringList(obj, "category_list");
        Iterator iterator = categoryList.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

        while (iterator.hasNext()) {
            Object next = iterator.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            JsonObject category = (JsonObject) next;
            // 미디어가 있는 카테고리만 추가
            ArrayList<JsonObject> mediaList = JsonUtils.instance.getStringList(category, "media_list");
            // Categories without media are skipped, so fewer rows than categories can be added.
            if (mediaList.size() > 0) {
                holder.getMainAdapter().addItem(category);
            }
        }

        int totalVideo = 0;
        // Counts rows across all loaded pages whose etc_info has youtube_official_yn set to yes.
        for(JsonObject item : (ArrayList<JsonObject>) holder.getMainAdapter().getItems()) {    // 유튜브 총 건수 카운트
            JsonUtils json = JsonUtils.instance;
            JsonObject info = json.getJsonObject(item, "etc_info");
            boolean isVideo = json.getYesNoBoolean(info, "youtube_official_yn", false);
            totalVideo += isVideo ? 1 : 0;
        }
        // 카테고리 건수가 페이지 크기보다 적고 항목이 적으면 빈 항목을 추가
        boolean isActionItem = (categoryList.size() < pageSize) && (holder.getMainAdapter().getItemCount() > 0) &&
                (holder.getMainAdapter().getItemCount() < (totalVideo + 3));
        // Example: pageSize 5, with 2 categories returned and added and no video rows. Since 2 <
        // 5, 2 > 0 and 2 < 0 + 3, a placeholder with no -1 and isEmpty Y is appended.
        if(isActionItem) {
            JsonObject emptyItem = new JsonObject();
            emptyItem.addProperty("no", -1L);
            emptyItem.addProperty("isEmpty", "Y");
            holder.getMainAdapter().addItem(emptyItem);
        }

        holder.getMainAdapter().notifyDataSetChanged();

        // Updated only on a full page. After a short page the old value stays, but endReached
        // blocks further loading. The number is the cate_no read from CollectionsKt.last(categoryList).
        if(categoryList.size()  == pageSize) { // 다음 페이지 조회용 마지막 카테고리 번호 저장
            holder.setLastCategoryNo(JsonUtils.instance.getInt((JsonObject) CollectionsKt.last(categoryList), "cate_no", -1));
            Integer lastCategoryNo = holder.getLastCategoryNo();
            Intrinsics.checkNotNull(lastCategoryNo);
            // A negative value, including the -1 default for a missing cate_no, becomes null, so
            // the next request sends no paging key.
            if(lastCategoryNo < 0) { // 유효하지 않은 번호면 null
                holder.setLastCategoryNo(null);
            }
        }

        holder.getBinding().recyclerView.setShowEmptyView(holder.getMainAdapter().getItemCount() <= 0);
        // Uses the raw category count, not the rows added, so skipped empty categories do not end
        // paging early.
        holder.setEndReached(categoryList.size() < pageSize);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // loading is cleared after the base handling so scrolling can send the request again.
        super.onFailure(call, t);
        holder.setLoading(false);
    }
}
