/*
 * Shows one of two screens, chosen by the EXTRA_POINT_TYPE extra that onCreate reads into
 * mPointReason (default 1). In mode 1 a collapsing header shows pocket totals, and the list pages
 * through the server's point history 20 rows at a time. Each page is keyed by the "no" of the last
 * loaded row and is fetched when scrolling stops at the bottom. In mode 3 the header shows the
 * logged-in user's level and experience, and the list holds a fixed local table of level benefits.
 * PointAdapter picks its holder type from mPointReason, so all rows match the screen.
 */
package com.bratalia.pocketdols.purchase;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginManager;

import common.lib.base.RVBase;
import common.lib.base.RVLinearManager;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import app.layout.JsonUtils;

import kotlin.Unit;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import network.ApiCallback;

import app.ui.recycler.BaseActivity;

import app.support.ToolbarView;
import com.bratalia.pocketdols.util.LevelIcons;

import app.binding.ActPointHistoryBinding;
import app.binding.ItemLevelBinding;
import app.binding.ItemPointBinding;

public final class ActPointHistory extends BaseActivity implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    public ActPointHistoryBinding binding;
    private RVLinearManager mListManager;
    private ToolbarView mActActionbarHelper;
    private boolean mIsLoading;
    private PointAdapter mPointAdapter;
    /**
     * Screen mode: 1 is point history and 3 is level benefits. onCreate overwrites it from the
     * intent before the adapter or any request uses it.
     */
    private int mPointReason = 1;

    public ActPointHistory() {
        super();
    }

    // Load the next page once scrolling stops at the last item
    private void onScrollChanged(int newState) {
        // Waiting for SCROLL_STATE_IDLE requests at most one page per finished scroll instead of
        // one on every scroll frame. mIsLoading can block the request entirely.
        if (!mIsLoading && newState == RecyclerView.SCROLL_STATE_IDLE) {
            int lastPosition = mListManager.findLastVisibleItemPosition();
            if (lastPosition == mPointAdapter.getItemCount() - 1) {
                fetchList(false);
            }
        }
    }

    private void fetchList(boolean refresh) {
        // The cursor is the "no" of the last row, or 0 if that row lacks it. With an empty adapter
        // the cursor is null, so the first call from onCreate requests the newest 20 rows in
        // "desc" order.
        JsonObject previousObject = (JsonObject) mPointAdapter.getLastItem();
        Integer previousNo = previousObject != null
                ? Integer.valueOf(JsonUtils.INSTANCE.getInt(previousObject, "no", 0)) : null;
        // Only mode 1 sends a request. In any other mode the call does nothing.
        if (mPointReason == 1) {
            RetrofitClient.createApi(ApiConfig.PurchaseService.class)
                    .getPointHistory(LanguageBroadcastReceiver.Companion.getLanguage(), 20, previousNo, "desc")
                    .enqueue(new ApiCallback(this) {
                        @Override
                        protected void onSuccess(JsonObject obj) {
                            ActPointHistory.this.showPopup(JsonUtils.INSTANCE.getString(obj, "msg", ""), "signup_network_popup");
                        }

                        @Override
                        protected void onBody(JsonObject obj) {
                            // On refresh the old rows are cleared only when the response arrives,
                            // so the list stays visible until new data replaces it. Paging calls
                            // append instead.
                            if (refresh) {
                                ActPointHistory.this.setLoading(false);
                                ActPointHistory.this.getPointAdapter().clearItems();
                            }
                            if (mPointReason == 1) {
                                getBinding().pointText.setText(JsonUtils.INSTANCE.getString(obj, "mb_point", "0"));
                            }
                            JsonUtils utils = JsonUtils.INSTANCE;
                            // sum_total and today_total default to 0 when missing, so both texts
                            // always format with a number.
                            getBinding().weekText.setText(String.format(
                                    ActPointHistory.this.getString(R.string.point_week),
                                    utils.getInt(obj, "sum_total", 0)));
                            getBinding().dayText.setText(String.format(
                                    ActPointHistory.this.getString(R.string.point_day),
                                    Integer.valueOf(utils.getInt(obj, "today_total", 0))));

                            ArrayList list = utils.getStringList(obj, "list");
                            ActPointHistory.this.getPointAdapter().addItems(list);
                            ActPointHistory.this.getPointAdapter().notifyDataSetChanged();
                            RVBase listView = getBinding().list;
                            // The empty view attached in onCreate is shown only when no rows exist
                            // after this page is added.
                            listView.setShowEmptyView(ActPointHistory.this.getPointAdapter().getItemCount() <= 0);
                        }
                    });
        }
    }

    private void initializeLevelList() {
        // The header is filled only when login is reported as true; otherwise these views keep
        // their current text. The callback returns Unit because it is a Kotlin function type.
        LoginManager.Companion.observeLogin(this, loggedIn -> {
            if (loggedIn) {
                JsonUtils utils = JsonUtils.INSTANCE;
                int level = utils.getInt(LoginManager.Companion.getUserInfo(CApp.Companion.getApp()), "exp_level", 1);
                // trimIndent drops the first and last blank lines and the shared indent. With
                // "exp" 120, the text becomes "My Exp" and "120" on two lines.
                getBinding().weekText.setText(StringsKt.trimIndent("\n                    My Exp\n                    "
                        + utils.getInt(LoginManager.Companion.getUserInfo(CApp.Companion.getApp()), "exp", 0)
                        + "\n                    "));
                int expNow = utils.getInt(LoginManager.Companion.getUserInfo(CApp.Companion.getApp()), "exp_now", 1);
                int expGap = utils.getInt(LoginManager.Companion.getUserInfo(CApp.Companion.getApp()), "exp_gap", 1);
                // Shows exp_now minus exp_gap, each defaulting to 1. With exp_now 300 and exp_gap
                // 80, the second line reads 220.
                getBinding().dayText.setText(StringsKt.trimIndent("\n                    Next LV\n                    "
                        + (expNow - expGap) + "\n                    "));
                getBinding().actPointHistoryIcon.setImageResource(LevelIcons.getIcon(level));
                getBinding().nameText.setText("LV " + level);
            }
            return Unit.INSTANCE;
        });

        // A fixed table of ten rows, each pairing a level with a point value. LevelViewHolder
        // renders the first row with its own level-1 texts.
        mPointAdapter.addItem(withPointId(1, 0));
        mPointAdapter.addItem(withPointId(10, 10));
        mPointAdapter.addItem(withPointId(20, 50));
        mPointAdapter.addItem(withPointId(30, 100));
        mPointAdapter.addItem(withPointId(40, 200));
        mPointAdapter.addItem(withPointId(50, 300));
        mPointAdapter.addItem(withPointId(60, 400));
        mPointAdapter.addItem(withPointId(70, 500));
        mPointAdapter.addItem(withPointId(80, 600));
        mPointAdapter.addItem(withPointId(90, 1000));
        mPointAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one table row, putting the first argument under "level" and the second under "point",
     * the keys LevelViewHolder reads.
     */
    private JsonObject withPointId(int boosterId, int price) {
        JsonObject json = new JsonObject();
        json.addProperty("level", boosterId);
        json.addProperty("point", price);
        return json;
    }

    public final void setBinding(ActPointHistoryBinding binding) {
        this.binding = binding;
    }

    public final void setLoading(boolean loading) {
        this.mIsLoading = loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBinding(ActPointHistoryBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());

        viewInset(getBinding().getRoot());
        this.mActActionbarHelper = ToolbarView.FACTORY.create(this).setTitle("");

        // Color 0 is fully transparent, so the header behind the toolbar shows through.
        getBinding().toolbar.getRoot().setBackgroundColor(0);
        getBinding().appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (mPointReason != 3) {
                // The visible header height is the toolbar's height plus the negative offset.
                // Example: height 600 px, minimum 100 px, offset -450 gives 150, which is below
                // 200, so the title fades in; offset -300 gives 300 and the title fades out. Mode
                // 3 skips this check.
                if (getBinding().collapsingToolbar.getHeight() + verticalOffset
                        < ViewCompat.getMinimumHeight(getBinding().collapsingToolbar) * 2) {
                    mActActionbarHelper.getTitle().animate().alpha(1.0F).setDuration(600L);
                } else {
                    mActActionbarHelper.getTitle().animate().alpha(0.0F).setDuration(600L);
                }
            }
        });

        if (getIntent() != null) {
            this.mPointReason = getIntent().getIntExtra("EXTRA_POINT_TYPE", 1);
        }

        if (mPointReason == 1) {
            // Starting hidden means the title appears only through the offset listener, once the
            // header collapses.
            mActActionbarHelper.getTitle().setAlpha(0.0F);

            getBinding().actPointHistoryIcon.setImageResource(R.drawable.svg_pocket_logo_76_76);

            getBinding().headerBackground.setBackgroundColor(Color.parseColor("#F4F2F8"));
            getBinding().collapsingToolbar.setContentScrimColor(Color.parseColor("#F4F2F8"));

            getBinding().nameText.setText(R.string.pocket_num);
            mActActionbarHelper.setTitleRes(R.string.pocket_num);

            getBinding().descText.setText(R.string.point_free_pocket);
        } else if (mPointReason == 3) {
            getBinding().headerBackground.setBackgroundColor(Color.parseColor("#E5EEFE"));
            getBinding().collapsingToolbar.setContentScrimColor(Color.parseColor("#E5EEFE"));

            mActActionbarHelper.setTitleRes(R.string.level_benefits);
            getBinding().titleText.setText(R.string.level_benefits);

            getBinding().levelHeader.setVisibility(View.VISIBLE);
            getBinding().pointHeader.setVisibility(View.GONE);
            // Level mode swaps the point header for the level header, pads the list 15 dp on each
            // side and enlarges the header icon to 70 dp.
            getBinding().list.setPadding(ViewUtils.dpToPx(15.0F), 0, ViewUtils.dpToPx(15.0F), 0);

            AppCompatImageView icon = getBinding().actPointHistoryIcon;
            ViewUtils.setSize(icon, ViewUtils.dpToPx(70.0F), ViewUtils.dpToPx(70.0F));
        }

        // The adapter is created after mPointReason is read because its holders depend on the
        // mode. fetchList also reads the adapter's last item, so the adapter must exist before the
        // first fetch.
        mPointAdapter = new PointAdapter();
        getBinding().list.setAdapter(mPointAdapter);

        // The cast gives paging access to findLastVisibleItemPosition. A layout manager of any
        // other type makes it throw ClassCastException.
        mListManager = (RVLinearManager) getBinding().list.getLayoutManager();

        getBinding().list.setEmptyView(getBinding().emptyView);

        // Level mode loads its local table and gets no dividers and no paging. Every other mode
        // gets dividers and the scroll listener, then a refreshing first fetch.
        if (this.mPointReason == 3) {
            initializeLevelList();
        } else {
            getBinding().list.addItemDecoration(
                    new app.ui.recycler.DividerDecoration(ViewUtils.dpToPx(0.6F), 1,
                            Color.parseColor("#E0E0E0")));
            getBinding().list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    onScrollChanged(newState);
                }
            });

            fetchList(true);
        }
    }

    public final ActPointHistoryBinding getBinding() {
        return binding;
    }

    public final PointAdapter getPointAdapter() {
        return mPointAdapter;
    }

    @Override
    public void onClick(View v) {
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final class LevelViewHolder extends JsonViewHolder implements View.OnClickListener {
        private final ItemLevelBinding binding;

        public LevelViewHolder(ItemLevelBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(Object obj) {
            bindItem((JsonObject) obj);
        }

        public void bindItem(JsonObject item) {
            super.bind(item);

            JsonUtils utils = JsonUtils.INSTANCE;
            int lv = utils.getInt(item, "level", 0);
            int exp = utils.getInt(item, "point", 0);
            binding.levelIcon.setImageResource(LevelIcons.getIcon(lv));
            binding.levelText.setText("LV " + lv);

            // The first position shows fixed level-1 texts. Other rows format the title with the
            // row's "point" and the description with its level; for example, row (20, 50) gets a
            // title formatted with 50 and a description with 20.
            if (getBindingAdapterPosition() == 0) {
                binding.titleText.setText(R.string.level_1_title);
                binding.descText.setText(R.string.level_1_desc);
            } else {
                binding.titleText.setText(String.format(
                        ActPointHistory.this.getString(R.string.level_title), Integer.valueOf(exp)));
                binding.descText.setText(String.format(
                        ActPointHistory.this.getString(R.string.level_desc), Integer.valueOf(lv)));
            }
        }

        @Override
        public void onClick(View v) {
        }
    }

    public final class PointAdapter extends ItemListAdapter {
        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            JsonViewHolder holder;
            // The holder type comes from the screen mode, not from viewType, so one adapter never
            // mixes level rows and point rows.
            if (mPointReason == 3) {
                // Inflated without a parent, the root gets no layout params from its XML. That is
                // why each holder constructor sets full width and wrap-content height.
                ItemLevelBinding levelBinding = ItemLevelBinding.inflate(ActPointHistory.this.getLayoutInflater());
                holder = ActPointHistory.this.new LevelViewHolder(levelBinding);
            } else {
                ItemPointBinding pointBinding = ItemPointBinding.inflate(ActPointHistory.this.getLayoutInflater());
                holder = new PointViewHolder(pointBinding);
            }
            return holder;
        }

        public final class PointViewHolder extends JsonViewHolder implements View.OnClickListener {
            private final ItemPointBinding binding;

            public PointViewHolder(ItemPointBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(Object obj) {
                bindItem((JsonObject) obj);
            }

            public void bindItem(JsonObject item) {
                super.bind(item);
                JsonUtils utils = JsonUtils.INSTANCE;

                binding.dateText.setText(utils.getString(item, "regdate", ""));
                int pocket = utils.getInt(item, "pocket", 0);
                // Positive amounts get an explicit plus sign, while negatives already carry their
                // minus. So 5 shows "+5", -3 shows "-3" and 0 shows "0".
                binding.pocketText.setText((pocket > 0 ? "+" : "") + pocket);
                binding.commentText.setText(utils.getString(item, "comment", ""));
            }

            @Override
            public void onClick(View v) {
            }
        }
    }
}
