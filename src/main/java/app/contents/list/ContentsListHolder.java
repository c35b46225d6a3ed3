/*
 * Shows one scrollable content list that switches between a three-column grid, a category list and
 * a detail list, and pages through a media service as the user scrolls. Icon taps call
 * applyViewType, which swaps the layout manager, decoration and adapter, and reloads when the data
 * shown belongs to another group. Scroll-idle events reach checkLoadMore, which calls loadPage.
 * That sends either a category request answered by GroupListCallback or a media request answered
 * by MainListCallback. The callbacks fill the adapters and write back loading, the end flags and
 * lastCategoryNo through this holder's setters, and loading stops scroll events from sending a
 * second request while one is open.
 */
package app.contents.list;

import kotlin.jvm.internal.Intrinsics;
import app.ui.recycler.BaseActivity;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ScrollListBinding;
import app.layout.JsonUtils;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.GridSpacingDecoration;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.contents.ContentsAdapter;
import com.bratalia.pocketdols.contents.FeedAdapter;

import common.lib.base.RVGridManager;
import common.lib.base.RVLinearManager;

import retrofit2.Call;

public final class ContentsListHolder extends JsonViewHolder implements View.OnClickListener {
    
    private final ScrollListBinding binding;
    
    private BaseActivity activity;
    private final ContentsViewType listType;
    /**
     * The mode now shown; it starts as NONE, changes only in applyViewType, and checkLoadMore and
     * loadPage branch on it.
     */
    private ContentsViewType viewType;
    /**
     * Feeds the grid and detail lists; MainListCallback fills it with media items.
     */
    private final FeedAdapter contentsAdapter;
    /**
     * Feeds the category list; GroupListCallback fills it with categories.
     */
    private ContentsAdapter mainAdapter;
    
    // 카테고리별 페이징을 위한 변수들
    private Integer groupNo;
    /**
     * Set only by the constructor; it is sent with grid and detail requests and never with
     * category requests.
     */
    private Integer filterNo;
    /**
     * Paging key for the next category request: GroupListCallback stores the cate_no of a full
     * page's last category, and loadMainPage sends it unless refreshing or empty.
     */
    private Integer lastCategoryNo; // 해당 페이지에서의 마지막 카테고리
    
    /**
     * Set by GroupListCallback when a MAIN page comes back shorter than requested. While true,
     * checkLoadMore requests nothing more.
     */
    private boolean endReached;     // 마지막 페이지에 도달했는지 Flag
    /** The same for the grid and detail list, set by MainListCallback. */
    private boolean gridEndReached;
    /** True from sending a page request until its answer or failure, so a page is asked for once. */
    private boolean loading;
    /**
     * Shared by MAIN and the detail list; created on first need and kept across mode switches.
     */
    private LinearLayoutManager linearManager;
    /**
     * Three-column manager, created on the first switch to GRID and reused afterwards.
     */
    private RVGridManager gridManager;
    /**
     * The decoration now attached, kept so applyViewType can remove it before adding the next one;
     * without that, spacings would stack on every switch.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    
    /**
     * groupNo starts null, so no request is sent during construction; loading starts with
     * loadPage, a pull to refresh, a scroll to the end, or a mode switch after setGroupNo.
     */
    public ContentsListHolder(BaseActivity activity, ScrollListBinding binding, ContentsViewType type,
            Integer filterNo) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(activity, "mAct");
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "getRoot(...)");
        this.activity = activity;
        this.binding = binding;
        this.listType = type;
        this.filterNo = filterNo;
        
        // NONE is set first so that applyViewType's same-type early return cannot skip the setup
        // for the requested type.
        this.viewType = ContentsViewType.NONE;
        
        binding.recyclerView.setClipToPadding(false);
        binding.recyclerView.setHasFixedSize(false);      // 높이/너비 변경가능하도록 처리
        binding.recyclerView.setEmptyView(binding.scrollView);
        
        this.contentsAdapter = new FeedAdapter(activity, null);
        this.mainAdapter = new ContentsAdapter(activity);
        
        applyViewType(type);
        // A pull reloads from the first page with the stored group and filter; the spinner is
        // stopped at once rather than when the answer arrives.
        binding.refreshLayout.setOnRefreshListener(() -> {
            loadPage(true, groupNo, this.filterNo);
            binding.refreshLayout.setRefreshing(false);
        });
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                Intrinsics.checkNotNullParameter(rv, "recyclerView");
                // Passes the new scroll state, not a distance, into checkLoadMore.
                ContentsListHolder.this.checkLoadMore(newState);
            }
        });
        // All three mode icons share onClick.
        binding.secondImage.setOnClickListener(this);
        binding.thirdImage.setOnClickListener(this);
        binding.firstImage.setOnClickListener(this);
    }
    
    /**
     * Loads the next page when scrolling has stopped with the last adapter row visible, unless a
     * request is open or the current mode's end flag is set. Example: with 30 grid items and row
     * 29 visible, loadPage(false, ...) asks for the items after the last one. With an empty
     * adapter the last visible position is RecyclerView.NO_POSITION (-1), which equals 0 - 1, so
     * it loads with refresh true.
     */
    private final void checkLoadMore(int dy) {
        if (loading) return;
        if (viewType == ContentsViewType.MAIN) {
            if (!endReached && dy == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager manager = linearManager;
                if (manager.findLastVisibleItemPosition() == mainAdapter.getItemCount() - 1) {
                    // Category mode sends no filter.
                    loadPage(mainAdapter.getItemCount() == 0, groupNo, null);
                }
            }
        } else {
            if (!gridEndReached && dy == RecyclerView.SCROLL_STATE_IDLE) {
                // GRID reads its row position from gridManager; every other mode reads it from
                // linearManager.
                if (viewType == ContentsViewType.GRID) {
                    LinearLayoutManager manager = gridManager;
                    if (manager.findLastVisibleItemPosition() == contentsAdapter.getItemCount() - 1) {
                        loadPage(contentsAdapter.getItemCount() == 0, groupNo, filterNo);
                    }
                } else {
                    LinearLayoutManager manager = linearManager;
                    if (manager.findLastVisibleItemPosition() == contentsAdapter.getItemCount() - 1) {
                        loadPage(contentsAdapter.getItemCount() == 0, groupNo, filterNo);
                    }
                }
            }
        }
    }
    
    /**
     * Reconfigures the list for a mode and returns at once if that mode is already shown. Each
     * branch installs its layout manager, a fresh decoration and its adapter. It then reloads from
     * the first page when a group is set and the adapter is empty or holds another group's data.
     * Otherwise it only updates the empty view from the data already held, so switching back to a
     * mode keeps its earlier pages.
     */
    private final void applyViewType(ContentsViewType type) {
        if (this.viewType == type) return;
        this.viewType = type;
        
        if (itemDecoration != null) binding.recyclerView.removeItemDecoration(itemDecoration);
        if (viewType == ContentsViewType.GRID) {
            RVGridManager manager = gridManager;
            if (manager == null) manager = new RVGridManager(activity, 3);
            gridManager = manager;
            binding.recyclerView.setLayoutManager(manager);
            // Three columns with 2 dp spacing, matching the span count of the grid manager.
            itemDecoration = new GridSpacingDecoration(3, ViewUtils.dpToPx(2.0f), false);
            binding.recyclerView.addItemDecoration(itemDecoration);
            
            // The grid and detail lists share contentsAdapter, so its view type must follow the
            // mode before rows are bound.
            contentsAdapter.setViewType(viewType);
            if (!Intrinsics.areEqual(binding.recyclerView.getAdapter(), contentsAdapter))
                binding.recyclerView.setAdapter(contentsAdapter);
            
            if (groupNo != null && (contentsAdapter.getItemCount() == 0 ||
                            !Intrinsics.areEqual(contentsAdapter.getSelectedId(), groupNo))) {
                loadGridPage(true, groupNo, filterNo);
            } else {
                // Existing items are rebound so they are laid out for the grid.
                contentsAdapter.notifyDataSetChanged();
                binding.recyclerView.setShowEmptyView(contentsAdapter.getItemCount() <= 0);
            }
        } else if (viewType == ContentsViewType.MAIN) {
            LinearLayoutManager manager = linearManager;
            if (manager == null) manager = new RVLinearManager(activity, RecyclerView.VERTICAL, false, 4, null);
            linearManager = manager;
            binding.recyclerView.setLayoutManager(manager);
            itemDecoration = new DividerDecoration(ViewUtils.dpToPx(4.0f), DividerItemDecoration.VERTICAL, Color.parseColor("#f8f8f8"));
            binding.recyclerView.addItemDecoration(itemDecoration);
            
            if (!Intrinsics.areEqual(binding.recyclerView.getAdapter(), mainAdapter))
                binding.recyclerView.setAdapter(mainAdapter);
            
            // mainAdapter records its group in loadMainPage, so this compares against the group
            // last requested in category mode.
            if (groupNo != null && (mainAdapter.getItemCount() == 0 ||
                            !Intrinsics.areEqual(mainAdapter.getGroupNo(), groupNo))) {
                loadMainPage(true, groupNo);
            } else {
                binding.recyclerView.setShowEmptyView(mainAdapter.getItemCount() <= 0);
            }
        } else {
            // Every mode other than GRID and MAIN, DETAIL included, uses this linear detail
            // layout.
            LinearLayoutManager manager = linearManager;
            if (manager == null) manager = new RVLinearManager(activity, RecyclerView.VERTICAL, false, 4, null);
            linearManager = manager;
            binding.recyclerView.setLayoutManager(manager);
            itemDecoration = new DividerDecoration(ViewUtils.dpToPx(4.0f), DividerItemDecoration.VERTICAL, Color.parseColor("#f8f8f8"));
            binding.recyclerView.addItemDecoration(itemDecoration);
            
            // Clears the left, top and right padding but keeps the bottom padding.
            binding.recyclerView.setPadding(0, 0, 0, binding.recyclerView.getPaddingBottom());
            contentsAdapter.setViewType(viewType);
            if (!Intrinsics.areEqual(binding.recyclerView.getAdapter(), contentsAdapter))
                binding.recyclerView.setAdapter(contentsAdapter);
            
            if (groupNo != null && (contentsAdapter.getItemCount() == 0 ||
                            !Intrinsics.areEqual(contentsAdapter.getSelectedId(), groupNo))) {
                loadGridPage(true, groupNo, filterNo);
            } else {
                binding.recyclerView.setShowEmptyView(contentsAdapter.getItemCount() <= 0);
            }
        }
    }
    
    /**
     * The item must be a String; any other type fails the cast.
     */
    @Override
    public void bind2(Object item) {
        onFilterChanged((String) item);
    }
    
    /* Accessors */
    public final ScrollListBinding getBinding() {
        return binding;
    }
    
    public final BaseActivity getActivity() {
        return activity;
    }
    
    public final FeedAdapter getContentsAdapter() {
        return contentsAdapter;
    }
    
    public final ContentsAdapter getMainAdapter() {
        return mainAdapter;
    }
    
    public final Integer getLastCategoryNo() {
        return lastCategoryNo;
    }
    
    public final void setLastCategoryNo(Integer lastCategoryNo) {
        this.lastCategoryNo = lastCategoryNo;
    }
    
    public final void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }
    
    public final void setGridEndReached(boolean gridEndReached) {
        this.gridEndReached = gridEndReached;
    }
    
    public final void setLoading(boolean loading) {
        this.loading = loading;
    }
    
    /* Public Methods */
    /** 데이터 로드 모드에 따라, 그리드/카테고리형 분기하여 로드 */
    public final void loadPage(boolean refresh, Integer groupNo, Integer filterNo) {
        if (viewType == ContentsViewType.MAIN) { // 카테고리형 모드
            loadMainPage(refresh, groupNo);
        } else { // 그 외 모드
            loadGridPage(refresh, groupNo, filterNo);
        }
    }
    
    /** 카테고리별 데이터 로드 */
    private final void loadMainPage(boolean refresh, Integer groupNo) {
        // Stored before the request so that later scroll loads and mode switches use this group.
        this.groupNo = groupNo;
        if (groupNo != null) {
            int intValue = groupNo.intValue();
            // Lets applyViewType tell whose categories mainAdapter holds.
            mainAdapter.setGroupNo(intValue);
        }
        
        // Example: after a full page whose last cate_no was 42, the next non-refresh call sends
        // 42; a refresh or an empty list sends null and starts over.
        Integer loadMoreNo = (refresh || mainAdapter.getItemCount() <= 0) ? null : lastCategoryNo;
        // Category page size; GroupListCallback compares the number of categories returned with it
        // to detect the end.
        int count = 5;
        
        ApiConfig.MediaService api = (ApiConfig.MediaService) RetrofitClient.INSTANCE.createApi(ApiConfig.MediaService.class);
        Call call = api.getMediaMain(LanguageBroadcastReceiver.companion.getLanguage(),
                this.groupNo, count, loadMoreNo);
        // Set just before enqueueing; the success, body and failure paths of both callbacks clear
        // it.
        loading = true;
        call.enqueue(new GroupListCallback(refresh, this, count, getActivity()));
    }
    
    /** 그리드/상세 목록 데이터 로드 */
    public final void loadGridPage(boolean refresh, Integer groupNo, Integer filterNo) {
        this.groupNo = groupNo;
        // The adapter remembers its group so applyViewType can detect a change.
        contentsAdapter.setSelectedId(groupNo);
        
        // 페이징 기준 번호 계산 (refresh 또는 데이터 없으면 처음부터)
        Integer loadMoreNo = null;
        // The next page is keyed by the "no" of the last item shown, or -1 if that item has none.
        if (!refresh && contentsAdapter.getItemCount() > 0) {
            JsonUtils jsonUtils = JsonUtils.instance;
            Object item = contentsAdapter.getLastItem();
            Intrinsics.checkNotNull(item);
            loadMoreNo = jsonUtils.getInt((JsonObject) item, "no", -1);
        }
        
        // API 호출
        ApiConfig.MediaService api = (ApiConfig.MediaService) RetrofitClient.INSTANCE.createApi(ApiConfig.MediaService.class);
        // Requests 30 items per page; MainListCallback treats fewer than 30 as the last page.
        Call call = ApiConfig.MediaService.MediaServiceDefaults.getMediaList(
                api, LanguageBroadcastReceiver.companion.getLanguage(), null, this.groupNo, filterNo,
                null, null, null, 30, loadMoreNo, null, null, 1024, null);
        loading = true;
        call.enqueue(new MainListCallback(refresh,this, getActivity()));
    }
    
    /**
     * Reloads from the first page with the stored group and filterNo; the string is passed only to
     * the superclass.
     */
    public void onFilterChanged(String item) {
        Intrinsics.checkNotNullParameter(item, "item");
        super.bind2(item);
        loadPage(true, groupNo, filterNo);
    }
    
    /**
     * Only stores the group; nothing is requested until a load, a refresh or a mode switch.
     */
    public final ContentsListHolder setGroupNo(int groupNo) {
        this.groupNo = groupNo;
        return this;
    }
    
    public final ContentsListHolder withLayoutParams(RecyclerView.LayoutParams lp) {
        Intrinsics.checkNotNullParameter(lp, "lp");
        binding.getRoot().setLayoutParams(lp);
        return this;
    }
    
    /**
     * Marks the tapped icon selected and switches mode: the second icon to GRID, the third to
     * MAIN, the first to DETAIL.
     */
    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (Intrinsics.areEqual(v, binding.secondImage)) {
            binding.secondImage.setGroupSelected(true);
            applyViewType(ContentsViewType.GRID);
        }
        else if (Intrinsics.areEqual(v, binding.thirdImage)) {
            binding.thirdImage.setGroupSelected(true);
            applyViewType(ContentsViewType.MAIN);
        }
        else if (Intrinsics.areEqual(v, binding.firstImage)) {
            binding.firstImage.setGroupSelected(true);
            applyViewType(ContentsViewType.DETAIL);
        }
    }
}
