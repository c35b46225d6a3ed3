/*
 * Lists quiz ranking rows for one event in a RecyclerView, in one of two modes chosen by the
 * launching intent: the full ranking or the user's own ranking. Full mode requests with flag N and
 * folds the first three rows into a single header item drawn by Top3ViewHolder with medal icons,
 * and the rest become plain rows. My-rank mode requests with flag Y and shows all rows plainly,
 * but first needs the event JSON. It takes that JSON from the intent or fetches it, and skips the
 * ranking request when the user has no event joins.
 */
package com.bratalia.pocketdols.event.quiz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ActQuizRankBinding;
import app.binding.ActQuizRankTop3Binding;
import app.binding.ItemQuizRankBinding;
import app.layout.DateFormats;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import network.ApiCallback;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.recycler.BaseActivity;


public final class ActQuizRank extends BaseActivity implements View.OnClickListener {
    public ActQuizRankBinding binding;
    /**
     * JSON key under which the header item keeps its rows; getItemViewType checks for this key to
     * pick the header view type.
     */
    private final String top3Tag;
    /**
     * Created in onCreate before loadRank runs, so the response callbacks can use it directly.
     */
    private RankAdapter adapter;
    /**
     * True for my-rank mode, from EXTRA_IS_ME_RANK; defaults to false, the full ranking.
     */
    private boolean isMeRank;
    /**
     * Event JSON parsed from EXTRA_JSON or fetched by loadEventThenRank; read only in my-rank
     * mode.
     */
    private JsonObject eventJson;
    private int seq;

    static {
        new Companion();
    }

    public ActQuizRank() {
        seq = -1;
        top3Tag = "Top3Holder";
    }

    /**
     * Requests the ranking and rebuilds the adapter from the response. In my-rank mode it first
     * needs eventJson: when that is missing, the event is fetched and this method runs again from
     * that callback. When the event's event_join_cnt is zero or below, the empty view is shown
     * with quiz_rank_empty and no request is made. Otherwise the empty text is switched to
     * quiz_success_empty, ready in case the returned list is empty.
     */
    private final void loadRank() {
        if (this.isMeRank) {
            JsonObject event = this.eventJson;
            if (event == null) {
                loadEventThenRank();
                return;
            }
            if (JsonUtils.getInt(event, "event_join_cnt", 0) <= 0) {
                getBinding().rvRank.setShowEmptyView(true);
                getBinding().tvEmpty.setText(R.string.quiz_rank_empty);
                return;
            }
            getBinding().tvEmpty.setText(R.string.quiz_success_empty);
        }

        showLoading();
        // The third argument is Y for my-rank mode and N for the full ranking.
        RetrofitClient.create(ApiConfig.QuizService.class).getQuizRanking(LanguageBroadcastReceiver.getLanguage(), this.seq, this.isMeRank ? "Y" : "N").enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(JsonObject obj) {
                ActQuizRank base = ActQuizRank.this;
                String f = JsonUtils.getString(obj, "msg", "");
                base.showMessage(f, "network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                RankAdapter adapter = ActQuizRank.this.adapter;
                // Cleared first so a repeated load replaces the rows rather than appending to
                // them.
                adapter.clearItems();

                // Each element of the ranking array becomes one row object; full mode drains the
                // first three from this list below.
                ArrayList<JsonObject> list = JsonUtils.getStringList(obj, "ranking");
                if (!ActQuizRank.this.isMeRank) {
                    // The first three entries are grouped into one header item
                    JsonObject top3 = new JsonObject();
                    // The array starts as null and addToArray supplies it. Up to three rows are
                    // taken from the front, and the rest stay in list. With 5 rows, the header
                    // holds 3 and 2 plain rows follow. The header is added only when the ranking
                    // has rows.
                    JsonArray array = null;
                    while (list.size() > 0) {
                        if (array == null) array = new JsonArray();
                        array.add(list.remove(0));
                        if (array.size() >= 3) {
                            break;
                        }
                    }
                    top3.add(ActQuizRank.this.getTop3Tag(), array);
                    if (array != null) adapter.addItem(top3);
                }

                // Whatever remains after the header, or the whole list in my-rank mode, becomes
                // plain rows.
                if (list.size() > 0) {
                    adapter.addItems(list);
                }

                RVBase rvRank = ActQuizRank.this.getBinding().rvRank;
                // The empty view shows only when neither a header nor any row was added.
                rvRank.setShowEmptyView(adapter.getItemCount() > 0 ? false : true);
                // Redraws the whole list once, after all items are in place.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches the event for my-rank mode when none came with the intent, stores it, and calls
     * loadRank again, which then takes the branch with eventJson set.
     */
    private final void loadEventThenRank() {
        RetrofitClient.create(ApiConfig.QuizService.class).getQuizEvent(LanguageBroadcastReceiver.getLanguage(), this.seq).enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(JsonObject obj) {
                ActQuizRank base = ActQuizRank.this;
                String f = JsonUtils.getString(obj, "msg", "");
                base.showMessage(f, "network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                ActQuizRank.this.eventJson = JsonUtils.getJsonObject(obj, "event");
                ActQuizRank.this.loadRank();
            }
        });
    }

    public final ActQuizRankBinding getBinding() {
        return this.binding;
    }

    public final String getTop3Tag() {
        return this.top3Tag;
    }

    public final void setBinding(ActQuizRankBinding binding) {
        this.binding = binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActQuizRankBinding c = ActQuizRankBinding.inflate(getLayoutInflater());
        setBinding(c);
        setContentView(getBinding().getRoot());
        ToolbarView toolbar = ToolbarView.FACTORY.create(this).setTitleRes(R.string.quiz_rank_title);
        toolbar.getTitle().setTextColor(-1);
        toolbar.getIcon().setImageResource(R.drawable.icon_back_white);
        toolbar.getIcon().setRotation(0.0f);
        getBinding().toolbar.setBackground(null);

        if (getIntent() != null) {
            this.seq = getIntent().getIntExtra("EXTRA_SEQ", -1);
            this.isMeRank = getIntent().getBooleanExtra("EXTRA_IS_ME_RANK", false);
            String jsonStr = getIntent().getStringExtra("EXTRA_JSON");
            // An absent or empty extra leaves eventJson null, which sends my-rank mode through
            // loadEventThenRank.
            if (!TextUtils.isEmpty(jsonStr)) {
                this.eventJson = JsonUtils.parseJsonObject(jsonStr);
            }
        }

        this.adapter = new RankAdapter();
        getBinding().rvRank.setAdapter(this.adapter);
        // The 8 dp divider spacing is converted to pixels for this screen's density.
        getBinding().rvRank.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(8.0f), 1));
        // tvEmpty is also the text loadRank rewrites, so the empty message depends on mode and
        // join count.
        getBinding().rvRank.setEmptyView(getBinding().tvEmpty);
        loadRank();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Holds both header items and plain rows in one list; view type 0 is the top-three header and
     * 1 a plain row.
     */
    public final class RankAdapter extends ItemListAdapter {
        public RankAdapter() {
        }

        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // Both bindings are inflated without a parent, so each holder sets RecyclerView
                // layout params on its own root.
                ActQuizRankTop3Binding i = ActQuizRankTop3Binding.inflate(LayoutInflater.from(parent.getContext()));
                return new Top3ViewHolder(i);
            } else {
                ItemQuizRankBinding i2 = ItemQuizRankBinding.inflate(LayoutInflater.from(parent.getContext()));
                return new RankViewHolder(i2);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // An item counts as a header only when it holds a value under top3Tag; the ranking
            // rows themselves fall to type 1.
            return JsonUtils.hasValue((JsonObject) getItem(position), ActQuizRank.this.getTop3Tag()) ? 0 : 1;
        }

        /**
         * Binds one ranking entry; used alone for plain rows and three times inside
         * Top3ViewHolder, where it also carries a medal icon.
         */
        public final class RankViewHolder extends JsonViewHolder implements View.OnClickListener {
            private final ItemQuizRankBinding binding;
            /**
             * Drawable resource drawn above the rank text; null for plain rows, which get no
             * compound drawable set here.
             */
            private final Integer rankIcon;

            public RankViewHolder(ItemQuizRankBinding binding, Integer rankIcon) {
                super(binding.getRoot());
                this.binding = binding;
                this.rankIcon = rankIcon;
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. A list row is inflated
                // without a parent, so it has no layout params of its own; the top three's rows sit
                // in their header's layout and keep its params.
                if (binding.getRoot().getParent() == null)
                    binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            }

            public RankViewHolder(ItemQuizRankBinding binding) {
                this(binding, null);
            }

            @Override
            public void bind2(Object data) {
                super.bind2(data);
                JsonObject item = (JsonObject) data;
                if (this.rankIcon != null) {
                    // The icon goes in the top slot of setCompoundDrawablesWithIntrinsicBounds, so
                    // it sits above the rank number.
                    this.binding.tvRank.setCompoundDrawablesWithIntrinsicBounds(0, this.rankIcon.intValue(), 0, 0);
                }
                TextView textView = this.binding.tvRank;
                String string = ActQuizRank.this.getString(R.string.rank);
                Object[] rank = {JsonUtils.getString(item, "rank", "0")};
                // The rank value, read as text, fills the R.string.rank format; a missing rank
                // prints as 0.
                String format = String.format(string, Arrays.copyOf(rank, 1));
                textView.setText(format);
                this.binding.tvNick.setText(JsonUtils.getString(item, "mb_nick", "0"));
                // The placeholder image shows while loading and also replaces an image that fails
                // to load.
                ActQuizRank.this.glide().load(JsonUtils.getString(item, "img", "0")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(this.binding.ivProfile);
                // time_taken is in seconds; multiplying by 1000L gives milliseconds as a long, and
                // formatting as m:ss in UTC shows a plain duration with no time-zone shift. For
                // 125 seconds: 125000 ms, shown as 2:05.
                this.binding.tvTime.setText(DateFormats.instance.formatMillisInZone(JsonUtils.getInt(item, "time_taken", 0) * 1000L, "m:ss", "UTC"));
            }

            @Override
            public void onClick(View v) {
            }
        }

        /**
         * Draws the header item: three embedded rank rows, each given its medal icon at
         * construction, filled from the array under top3Tag.
         */
        public final class Top3ViewHolder extends JsonViewHolder implements View.OnClickListener {
            private final ActQuizRankTop3Binding binding;
            private ArrayList<RankViewHolder> top3Holders;

            public Top3ViewHolder(ActQuizRankTop3Binding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.top3Holders = new ArrayList<>();
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                this.top3Holders.add(new RankViewHolder(binding.actQuizRankTop31, Integer.valueOf(R.drawable.svg_rank_1)));
                this.top3Holders.add(new RankViewHolder(binding.actQuizRankTop32, Integer.valueOf(R.drawable.svg_rank_2)));
                this.top3Holders.add(new RankViewHolder(binding.actQuizRankTop33, Integer.valueOf(R.drawable.svg_rank_3)));
            }

            @Override
            public void bind2(Object data) {
                super.bind2(data);
                JsonObject item = (JsonObject) data;
                ArrayList<JsonObject> ranks = JsonUtils.getStringList(item, ActQuizRank.this.getTop3Tag());
                // There are always three slots: with two ranked entries, slots 0 and 1 are bound
                // and slot 2 is set to GONE, so it takes no space.
                for (int i = 0; i < 3; i++) {
                    if (ranks.size() > i) {
                        this.top3Holders.get(i).bind2(ranks.get(i));
                    } else {
                        this.top3Holders.get(i).itemView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onClick(View v) {
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
