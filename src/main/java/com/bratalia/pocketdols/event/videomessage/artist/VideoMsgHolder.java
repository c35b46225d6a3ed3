/*
 * Hosts the artist's video-message tab: a two-item segmented control switches a ViewPager2 between
 * a request list page and a response page, and a filter button opens a popup of sort, status and
 * category choices. showFilterWindow must run before the filter button does anything, because
 * onClick ignores taps while filterWindow is null. The popup reads its starting state from
 * PrefStore and lets the user toggle rows through ListPopupWindowAdapter. On dismiss it writes any
 * changed choices back to PrefStore and notifies the pager adapter so both pages rebind. The help
 * button opens ActHelp.
 */
package com.bratalia.pocketdols.event.videomessage.artist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActHelp;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.event.videomessage.DlgSlideUpVMPreview;
import com.bratalia.pocketdols.group.mail.BaseMailHolder;
import app.support.PrefStore;

import java.util.ArrayList;
import java.util.List;

/*
    가수가 동영상메시지 요청한 리스트
 */
public class VideoMsgHolder extends BaseMailHolder implements View.OnClickListener {
    @BindView(R.id.vm_artist_tab_segment)    SegmentedView vm_artist_tab_segment;
    @BindView(R.id.vm_artist_tab_option_layout)    ConstraintLayout vm_artist_tab_option_layout;
    @BindView(R.id.vm_artist_tab_viewpager)    ViewPager2 vm_artist_tab_viewpager;
    @BindView(R.id.vm_artist_tab_filter)    ImageView vm_artist_tab_filter;
    @BindView(R.id.vm_artist_tab_help) ImageView vm_artist_tab_help;

    private BaseActivity activity;
    private TabPagerAdapter pagerAdapter;

    /**
     * Segment items and pager pages are added in the same order, so the segment index and page
     * position match: 0 is the request list and 1 the responses.
     */
    public VideoMsgHolder(View view, BaseActivity act) {
        super(view);

        activity = act;
        ButterKnife.bind(this, view);

        // tab segment
        vm_artist_tab_segment.addItem(activity.getString(R.string.event_vm_request_list));
        vm_artist_tab_segment.addItem(activity.getString(R.string.event_vm_response_msg));
        vm_artist_tab_segment.setSelected(0);
        vm_artist_tab_segment.setOnSelectedItemListener(new SegmentedView.OnSelectedItemListener() {
            @Override
            public void onSelected(SegmentedView view, View subView, int position) {
                // The pager only moves through the segment because swiping is turned off below;
                // the guard avoids setting the page that is already shown.
                if (vm_artist_tab_viewpager.getCurrentItem() == position) return;
                vm_artist_tab_viewpager.setCurrentItem(position);
           }
        });

        // pager-START
        vm_artist_tab_viewpager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // With user input off, the segment is the only way to change page, which keeps the two in
        // step.
        vm_artist_tab_viewpager.setUserInputEnabled(false);
        vm_artist_tab_viewpager.setPageTransformer(null);

        pagerAdapter = new TabPagerAdapter();
        pagerAdapter.add(activity.getString(R.string.event_vm_request_list));
        pagerAdapter.add(activity.getString(R.string.event_vm_response_msg));
        vm_artist_tab_viewpager.setAdapter(pagerAdapter);
        // pager-E N D

        // help / filter
        vm_artist_tab_help.setOnClickListener(this);
        vm_artist_tab_filter.setOnClickListener(this);
    }

    /**
     * Uses the position as the view type, so each page gets its own holder class. Type 0 builds
     * the request list holder, which also receives this holder, and any other type builds the
     * response holder. The items are the tab titles, passed on to each page's bind.
     */
    public class TabPagerAdapter extends BaseAdapter2<String> {
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            BaseMailHolder holder;
            if (viewType == 0) {
                view = VideoMsgRequestHolder.createView(parent);
                holder = new VideoMsgRequestHolder(view, VideoMsgHolder.this, activity);
            } else {
                // viewType = 1
                view = VideoMsgResponseHolder.inflateListView(parent);
                holder = new VideoMsgResponseHolder(view, activity);
            }
            // ViewPager2 pages must fill the pager, so the width and height are both set to match
            // the parent.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String title = getItem(position);
            BaseHolder page = (BaseHolder) holder;
            page.bind(position, title);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////
    public static View inflateTab(ViewGroup parent) {
        // Inflates with the parent for layout params but does not attach; the caller passes the
        // view to the constructor.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.vm_artist_tab, parent, false);
    }

    @Override
    public void bind(int position, String data) {
        super.bind(position, data);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    // filter popup
    /////////////////////////////////////////////////////////////////////////////////////////

    private PopupWindow filterWindow;
    /**
     * Replaced on every createFilterWindow call; the dismiss listener reads the rows' checked
     * flags from it.
     */
    ListPopupWindowAdapter filterAdapter;

    /**
     * One popup row. type groups the rows (0 sort order, 1 status, 2 category), and checked is the
     * current choice. categoryNo is set only for category rows, and showTopLine draws a separator
     * above the first row of a group.
     */
    private class FilterItem {
        int type;
        String label;
        boolean checked = false;
        int categoryNo;
        boolean showTopLine;
        FilterItem(int t, String l, boolean c, boolean tl) {
            type = t; label = l; checked = c; showTopLine = tl;
        }
        FilterItem(int t, String l, int no, boolean c) {
            type = t; label = l; categoryNo = no; checked = c; showTopLine = false;
        }
    }

    /**
     * type: 0 - (동영상메시지)스토리 순서 col
     *       1 - 내 스토리 col
     *       2 - 카테고리 col
     */
    private PopupWindow createFilterWindow(View anchor, int w, List<FilterItem> filterItems) {
        // b. make content view
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view becomes the popup's content. The popup is w
        // pixels wide, as tall as its list, and focusable through the last argument.
        View root = inflater.inflate(R.layout.vm_artist_filter_window, null);
        ListView list = root.findViewById(R.id.window_listview);
        filterAdapter = new ListPopupWindowAdapter(filterItems);
        list.setAdapter(filterAdapter);
        list.setDivider(new ColorDrawable(Color.parseColor("#d5d5d5")));
        list.setDividerHeight(ViewUtils.dpToPx(.3f));
        PopupWindow window = new PopupWindow(root, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        return window;
    }


    /**
     * Backs the popup's ListView and holds the selection rules. Each row keeps its FilterItem in
     * the ViewHolder stored as its tag, so a click knows which item it hit.
     */
    public class ListPopupWindowAdapter extends BaseAdapter implements View.OnClickListener {
        private List<FilterItem> items;

        public ListPopupWindowAdapter(List<FilterItem> items){
            this.items = items;
        }

        /**
         * Gives one group radio behaviour: clears checked on every other item of the target's type
         * and leaves items of other types untouched.
         */
        private void uncheckOthers(FilterItem target) {
            for(FilterItem item : items) {
                if (item.type == target.type) {
                    if (item != target)
                        item.checked = false;
                }
            }
        }

        @Override
        public FilterItem getItem(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount(){
            return items.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent){
            ViewHolder holder ;
            // Rows are reused: a new row gets a ViewHolder stored as its tag, and a reused row
            // takes its holder back. holder.item is reassigned each time, so clicks act on the
            // item now shown.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vm_artist_tab_filter_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder) ;
            } else {
                holder = (ViewHolder)view.getTag();
            }
            if (getItem(position).showTopLine) {
                holder.vm_artist_tab_menu_topline.setVisibility(View.VISIBLE);
            } else {
                holder.vm_artist_tab_menu_topline.setVisibility(View.GONE);
            }
            holder.vm_artist_tab_menu_name.setText(getItem(position).label);
            // The check image never takes input; it is only shown or hidden to reflect checked.
            holder.vm_artist_tab_menu_chk.setEnabled(false);
            holder.item = getItem(position);

            // Positions 2 to 4 are the three status rows added by showFilterWindow. On the
            // response page they are greyed, show no check and ignore taps, while their checked
            // flags stay as they are.
            if ((vm_artist_tab_viewpager.getCurrentItem() == 1) && (position >= 2 && position <= 4)) {
                // 두번째 페이지에서는 내 스토리 필터(2~4번 항목)를 disable처리
                holder.vm_artist_tab_menu_name.setTextColor(Color.parseColor("#dddddd"));
                holder.vm_artist_tab_menu_chk.setVisibility(View.INVISIBLE);
                view.setOnClickListener(null);
            } else {
                holder.vm_artist_tab_menu_name.setTextColor(Color.parseColor("#111111"));
                holder.vm_artist_tab_menu_chk.setVisibility(getItem(position).checked ? View.VISIBLE : View.INVISIBLE);
                view.setOnClickListener(this);
            }

            return view ;
        }

        // 타입1(listpopup window)만 checkbox(multi-select)가 되도록 한다
        @Override
        public void onClick(View v) {
            // Status rows (type 1) toggle on their own, but at least one stays checked, because a
            // row is unchecked only when another status row is checked. For example, with accepted
            // and unread checked, tapping accepted unchecks it; tapping unread afterwards finds no
            // other checked status row and leaves it checked.
            ViewHolder holder = (ViewHolder) v.getTag();
            FilterItem item = holder.item;
            if(item.type == 1) {
                if(item.checked) {
                    for (FilterItem filterItem : items) {
                        if ((filterItem.type == 1) && (filterItem != holder.item)) {
                            if (filterItem.checked) {
                                holder.item.checked = false;
                                notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    item.checked = true;
                }
            } else {
                // 타입2(PopupWindow) or type0(PopupWindow)에서 상요자가 해당 항목을 click했을 경우
                // 1. 해당 항목이 이미 enable되어 있으면 아무 처리 않함
                if (item.checked) return;

                // 2. 해당 항목이 이미 enable되어 있지 않으면 처리
                item.checked = true;
                // Sort and category rows act as radio groups: tapping an unchecked row checks it
                // and clears the rest of its type. Tapping a checked row returns before any
                // refresh.
                uncheckOthers(item);
            }
            // Redraws the rows so the check images match the new flags.
            notifyDataSetChanged();
        }

        class ViewHolder {
            @BindView(R.id.vm_artist_tab_menu_topline)
            View vm_artist_tab_menu_topline;
            @BindView(R.id.vm_artist_tab_menu_name)
            EnhancedTextView vm_artist_tab_menu_name;
            @BindView(R.id.vm_artist_tab_menu_chk)
            ImageView vm_artist_tab_menu_chk;
            FilterItem item;
            ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }


    /**
     * Builds the rows in a fixed order that getView and the dismiss listener rely on: 0 newest
     * first, 1 oldest first, 2 to 4 accepted, undetermined and not liked, 5 all categories, then
     * one row per entry of allCate from 6 on. When no preferences are stored, the defaults are
     * newest first, all three statuses checked and all categories.
     */
    void showFilterWindow(ArrayList<JsonObject> allCate) {
        List<FilterItem > filterItems = new ArrayList<>();

        // filter col1 - 스토리 등록순
        filterItems.add(new FilterItem(0,
                activity.getString(R.string.event_vm_filter_latest),
                PrefStore.readBooleanFrom("secret_story", "SS_FILTER_IS_LATEST", true),
                false));
        // filter col2 - 스토리 등록 역순
        filterItems.add(new FilterItem(0,
                activity.getString(R.string.event_vm_filter_oldest),
                !PrefStore.readBooleanFrom("secret_story", "SS_FILTER_IS_LATEST", true),
                false));

        // filter col2 - accecpt filter모음
        boolean isAccept = PrefStore.readBooleanFrom("secret_story", "SS_FILTER_ACCEPT_YN", true);
        boolean isUndeterminded = PrefStore.readBooleanFrom("secret_story", "SS_FILTER_UNDETERMIND_YN", true);
        boolean isDisLiked = PrefStore.readBooleanFrom("secret_story", "SS_FILTER_NOT_LIKE_YN", true);
        filterItems.add(new FilterItem(1,
                activity.getString(R.string.event_vm_filter_accepted),
                isAccept,
                true));
        filterItems.add(new FilterItem(1,
                activity.getString(R.string.event_vm_filter_unread),
                isUndeterminded,
                false));
        filterItems.add(new FilterItem(1,
                activity.getString(R.string.event_vm_filter_not_like),
                isDisLiked,
                false));

        // filter col3 - category filter모음
        String selectedCate = PrefStore.readString(activity, "secret_story", "SS_FILTER_CATEGORY", "");
        filterItems.add(new FilterItem(2,
                activity.getString(R.string.event_vm_filter_all_category),
                TextUtils.isEmpty(selectedCate),
                true)) ;
        // A category row is checked when the saved category string equals its category_no,
        // ignoring case; with nothing saved, only the all-categories row is checked. A missing
        // category_no gives categoryNo -1.
        for(JsonObject opt:allCate) {
            boolean isSelected = false;
            if (!TextUtils.isEmpty(selectedCate)) {
                String optVal = JsonUtils.getString(opt, "category_no", "");
                isSelected = (selectedCate.equalsIgnoreCase(optVal));
            }
            String val = DlgSlideUpVMPreview.getCategoryName(opt, null);
            filterItems.add(new FilterItem(2,
                    val,
                    JsonUtils.getInt(opt, "category_no", -1),
                    isSelected));
        }

        // The window is built but not shown here; the filter button's onClick shows it. Each call
        // replaces the previous window and adapter.
        filterWindow = createFilterWindow(vm_artist_tab_filter, ViewUtils.dpToPx(200.f), filterItems);
        filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // dismiss된 시점에 셋팅된 filter를 저장하고,
                // 해당 정보를 활용해서 vmrequestholder를 갱신한다.
                boolean isLatest = filterAdapter.getItem(0).checked;
                // These reads use fixed positions, so inserting or reordering rows in
                // showFilterWindow changes what gets saved.
                boolean isAccept = filterAdapter.getItem(2).checked;
                boolean isUndeterminded = filterAdapter.getItem(3).checked;
                boolean isDisLiked = filterAdapter.getItem(4).checked;
                boolean isCategoryAll = filterAdapter.getItem(5).checked;
                String cateNo = "";
                // With all categories off, cateNo becomes the categoryNo of the last checked
                // category row, and the radio rule leaves at most one such row. For example, the
                // row for category 7 checked gives "7", while all categories checked gives "".
                if (!isCategoryAll) {
                    for (int i = 6; i < filterAdapter.getCount(); i++) {
                        if (filterAdapter.getItem(i).checked) {
                            cateNo = String.valueOf(filterAdapter.getItem(i).categoryNo);
                        }
                    }
                }
                // When every value equals what is stored, nothing is written and the pages are not
                // refreshed.
                if (isLatest == PrefStore.readBooleanFrom("secret_story", "SS_FILTER_IS_LATEST", true) &&
                    isAccept == PrefStore.readBooleanFrom("secret_story", "SS_FILTER_ACCEPT_YN", true) &&
                    isUndeterminded == PrefStore.readBooleanFrom("secret_story", "SS_FILTER_UNDETERMIND_YN", true) &&
                    isDisLiked == PrefStore.readBooleanFrom("secret_story", "SS_FILTER_NOT_LIKE_YN", true) &&
                    cateNo.equalsIgnoreCase(PrefStore.readString(activity, "secret_story", "SS_FILTER_CATEGORY", ""))
                ) return;

                // The values are written before the pager adapter is notified, and the
                // notification rebinds both pages.
                PrefStore.writeBoolean("secret_story", "SS_FILTER_IS_LATEST", isLatest);
                PrefStore.writeBoolean("secret_story", "SS_FILTER_ACCEPT_YN", isAccept);
                PrefStore.writeBoolean("secret_story", "SS_FILTER_UNDETERMIND_YN", isUndeterminded);
                PrefStore.writeBoolean("secret_story", "SS_FILTER_NOT_LIKE_YN", isDisLiked);
                PrefStore.writeString(activity, "secret_story", "SS_FILTER_CATEGORY", cateNo);

                // viewpager에게 변경점을 알린다
                // refresh는 모든 viewpager page에 대해서 수행함.
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == vm_artist_tab_filter) {
            // Does nothing until showFilterWindow has built the window and ignores taps while the
            // window is open; otherwise it opens the window right below the filter button with no
            // offset.
            if (filterWindow == null) return;
            if (filterWindow.isShowing()) return;
            // mail list filter
            filterWindow.showAsDropDown(vm_artist_tab_filter, 0, 0, 0);

        } else if (v == vm_artist_tab_help) {
            // 도움말 이미지
            Intent intent = new Intent(activity, ActHelp.class);
            // Passes the help image type and a title as extras. The new screen slides in while the
            // current one gets no exit animation.
            intent.putExtra("EXTRA_HELP_IMG_TYPE", 10);
            intent.putExtra("EXTRA_TITLE", activity.getString(R.string.event_vm_artist_help_title));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in, 0);
        }
    }

}
