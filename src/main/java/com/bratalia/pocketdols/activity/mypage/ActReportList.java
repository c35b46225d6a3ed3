/*
 * Shows the signed-in user's submitted reports as a paged list, where each row gives a title, a
 * registration date and an answered or unanswered status. loadReports requests one page from the
 * Q&A list API, and its callback appends the rows, or replaces them on a refresh, then toggles the
 * empty view. A scroll listener asks for the next page once the last row is visible, until a
 * request comes back empty. Tapping a row opens the detail screen with that row's "no" value. The
 * footer opens the report form and refreshes the list when that form returns RESULT_OK.
 */
package com.bratalia.pocketdols.activity.mypage;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ScrollFormBinding2;
import app.binding.ThreeLabelBinding;
import app.layout.DateFormats;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;

import common.lib.base.RVLinearManager;

import app.ui.recycler.DividerDecoration;

import network.ApiCallback;

import kotlin.Unit;

import app.ui.recycler.BaseActivity;

import java.util.ArrayList;

public final class ActReportList extends BaseActivity {

    public ScrollFormBinding2 binding;
    /**
     * Set to true when a page comes back with no rows, and cleared by a refresh. While it is true,
     * the scroll listener sends no more page requests.
     */
    private boolean m_bEndOfList = false;
    /**
     * Created with the activity, so getAdapter works before onCreate. The list only receives it in
     * onCreate.
     */
    private ReportAdapter adapter = new ReportAdapter();
    public RVLinearManager mLinearManager;

    public final class ReportAdapter extends ItemListAdapter {
        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root has no layout params yet. The holder's
            // constructor supplies them.
            ThreeLabelBinding binding = ThreeLabelBinding.inflate(LayoutInflater.from(parent.getContext()));
            return new ReportViewHolder(binding);
        }


        public final class ReportViewHolder extends JsonViewHolder {

            private final ThreeLabelBinding binding;

            public ReportViewHolder(ThreeLabelBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Rows fill the width and have a fixed height of 109dp, converted to pixels for
                // the current display.
                this.binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(109f)));

                this.binding.getRoot().setOnClickListener(v -> {
                    Intent intent = new Intent(ActReportList.this, ActReportDetail.class);
                    // Reads the bound row at click time, so a recycled holder sends the row it
                    // currently shows. If the row has no "no" field, -1 is sent.
                    intent.putExtra("EXTRA_SEQ", JsonUtils.instance.getInt((JsonObject) getBoundData(), "no", -1));
                    ActReportList.this.startActivity(intent);
                });
            }

            @Override
            public void bind(Object obj) {
                JsonObject item = (JsonObject) obj;
                bindItem(item);
            }


            public void bindItem(JsonObject item) {
                Intrinsics.checkNotNullParameter(item, "item");
                // Storing the item in the base holder is what lets the click listener get it back
                // through getBoundData.
                super.bind(item);

                binding.label3.setText(JsonUtils.instance.getString(item, "title", ""));
                String strDate = JsonUtils.instance.getString(item, "regdate", "");
                // regdate is parsed as UTC in "yyyy-MM-dd HH:mm:ss" form and then rewritten as
                // "yyyy.MM.dd". For example, a stored "…-03-05 14:20:00" value comes out as
                // "….03.05" once the zone conversion leaves the day unchanged.
                strDate = DateFormats.formatMillisInZoneDefault(DateFormats.instance, DateFormats.instance.parseToMillis(strDate, "yyyy-MM-dd HH:mm:ss", "UTC"), "yyyy.MM.dd", null, 4, null);
                binding.label1.setText(strDate);

                // A missing reply_yn counts as false, so such rows get the grey unanswered label.
                boolean isAnswered = JsonUtils.instance.getYesNoBoolean(item, "reply_yn", false);
                if (isAnswered) {
                    binding.label2.setTextColor(ActReportList.this.getColor(R.color.main_blue));
                    binding.label2.setText(itemView.getResources().getString(R.string.mypage_text99));
                } else {
                    binding.label2.setTextColor(Color.parseColor("#666666"));
                    binding.label2.setText(itemView.getResources().getString(R.string.mypage_text100));
                }
            }
        }
    }

    public ActReportList() {
        super();
    }

    /**
     * Throws until onCreate calls setBinding. The trailing return is never reached.
     */
    public final ScrollFormBinding2 getBinding() {
        ScrollFormBinding2 scrollFormBinding = binding;
        if (scrollFormBinding != null) {
            return scrollFormBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final ReportAdapter getAdapter() {
        return adapter;
    }

    public final boolean isEndOfList() {
        return m_bEndOfList;
    }

    /**
     * Throws until onCreate calls setMLinearManager. The scroll listener depends on it being set.
     */
    public final RVLinearManager getMLinearManager() {
        RVLinearManager manager = mLinearManager;
        if (manager != null) {
            return manager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mLinearManager");
        return null;
    }

    /**
     * isJustUpdate true reloads from the start and replaces the rows when the response arrives.
     * false asks for the rows after the current last row.
     */
    public final void loadReports(boolean isJustUpdate) {
        // With no session, nothing is requested and the list and end flag stay as they are.
        if (!LoginPresenter.UserSession.isLoggedIn(this)) return;

        Integer offset = null;
        if (isJustUpdate) {
            m_bEndOfList = false;
        } else {
            if (adapter.getLastItem() != null) {
                // The offset is the last row's "no". For example, if the last row has no = 57, the
                // request passes 57. A missing or non-positive value leaves offset null, so that
                // request is built the same way as a first page.
                int tmp = JsonUtils.instance.getInt((JsonObject) adapter.getLastItem(), "no", -1);
                if (tmp > 0) offset = tmp;
            }
        }
        ((ApiConfig.NoticeService) RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class)).getQnaList(LanguageBroadcastReceiver.Companion.getLanguageCode(), null, 30, offset, null).enqueue(new ApiCallback(this, false, false, false, 14, null) {

            @Override
            protected void onSuccess(JsonObject obj) {
                // CASE: API level fail. (data level error)
                Intrinsics.checkNotNullParameter(obj, "obj");
                // The response's "msg" is shown in a popup tagged "signup_network_popup". The rows
                // and the end flag are not changed.
                String strMsg = JsonUtils.instance.getString(obj, "msg", "");
                showMessageTagged(strMsg, "signup_network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");

                // extract item array.
                ArrayList list = JsonUtils.instance.getStringList(obj, "list");

                // CASE: refresh list.
                if (isJustUpdate) {
                    // The old rows are cleared only once the new response is in, so they stay
                    // visible while the refresh is in flight.
                    adapter.clearItems();
                }
                if (list.size() > 0) {
                    adapter.addItems(list);
                } else {
                    // An empty page marks the end. A refresh is the only thing in this class that
                    // clears that mark again.
                    m_bEndOfList = true;
                }

                // update layout.
                adapter.notifyDataSetChanged();
                // After a refresh that returns nothing, the count is 0 and the empty view is
                // shown. Any rows hide it.
                getBinding().listView.setShowEmptyView(adapter.getItemCount() > 0 ? false : true);

            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any getBinding call, because getBinding throws while the field is unset.
        setBinding(ScrollFormBinding2.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
        ConstraintLayout binding_root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(binding_root, "getRoot(...)");
        viewInset(binding_root);
        ToolbarView.FACTORY.create(this).setTitleRes(R.string.mypage_text_my_report);

        // Kept in a field because the scroll listener asks this same manager for the last visible
        // position.
        setMLinearManager(new RVLinearManager(this, 0, false, 6, null));
        getBinding().listView.setLayoutManager(getMLinearManager());
        getBinding().listView.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(1f), android.widget.LinearLayout.VERTICAL, Color.parseColor("#eeeeee")));
        getBinding().listView.setAdapter(adapter);
        // The scroll view is shown in place of the list whenever setShowEmptyView(true) is called.
        getBinding().listView.setEmptyView(getBinding().scrollView);

        // opens the report form and reloads the list when it returns RESULT_OK.
        getBinding().footerView.setOnClickListener(v -> ActReportList.this.runActResult(new Intent(ActReportList.this, ActReport.class), null, null, (key, resultCode, data) -> {
            // A cancelled or failed form leaves the list as it is. RESULT_OK triggers a full
            // reload so the new report appears.
            if (resultCode == RESULT_OK) {
                loadReports(true);
            }
            return Unit.INSTANCE;
        }));
        getBinding().listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                // Once the end flag is set, scrolling no longer triggers requests.
                if (m_bEndOfList) return;

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fetches the next page only when scrolling comes to rest and findLastVisibleItemPosition() equals the
                    // index of the last adapter row.
                    if (getMLinearManager().findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        loadReports(false);
                    }
                }
            }
        });


        // starts here.
        loadReports(true);
    }

    public final void setBinding(ScrollFormBinding2 value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        binding = value;
    }

    /**
     * Lets callers change paging directly. Setting it to true stops scroll-triggered loads.
     */
    public final void setEndOfList(boolean value) {
        m_bEndOfList = value;
    }

    public final void setMLinearManager(RVLinearManager value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        mLinearManager = value;
    }
}
