/*
 * Lists notices in a RecyclerView, either for one group or as a general list filtered by notice
 * type. onCreate reads the intent extras into seq and noticeType, sets the toolbar title, and
 * attaches the adapter and divider. It then calls fetchList when seq is set and fetchNotices
 * otherwise. Both requests run through ApiCallback, whose onBody handlers replace the adapter's
 * items and switch between the title view and the recycler. Their onSuccess handlers show the
 * response's msg in a popup.
 */
package com.bratalia.pocketdols.notice;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.ui.recycler.BaseActivity;
import app.binding.RecyclerScreenBinding;
import app.ui.recycler.DividerDecoration;
import android.widget.LinearLayout;
import kotlin.jvm.internal.Intrinsics;
import network.ApiCallback;
import app.support.ToolbarView;
import app.ui.recycler.ViewUtils;
import app.layout.JsonUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

import common.lib.base.RVLinearManager;

import java.util.ArrayList;

public final class ActNotice extends BaseActivity implements View.OnClickListener {

    public static final Companion Companion = new Companion();

    private RecyclerScreenBinding binding;
    /**
     * Assigned in onCreate before either request starts, so the callbacks can reach it through
     * getListAdapter.
     */
    public NoticeAdapter listAdapter;

    /**
     * Taken from EXTRA_TYPE. An empty value becomes basic, while a missing extra stays null and is
     * sent as null to getNoticeList.
     */
    private String noticeType;
    /**
     * Set only when EXTRA_SEQ is zero or more; null makes onCreate call fetchNotices instead of
     * fetchList.
     */
    private Integer seq;

    public ActNotice() {
        super();
    }

    /**
     * Requests the notice list for the current language with the fixed filter all and the current
     * noticeType, leaving the other filters null.
     */
    private final void fetchNotices() {
        RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class)
                .getNoticeList(LanguageBroadcastReceiver.companion.getLanguage(), "all", null, null, null, this.noticeType, null, null, null).enqueue(new ApiCallback(this) {
                    @Override
                    protected void onBody(JsonObject obj) {
                        Intrinsics.checkNotNullParameter(obj, "obj");
                        JsonUtils jsonUtils = JsonUtils.instance;
                        // A response with no notice value changes nothing, so the list and its
                        // visibility stay as they were.
                        if (jsonUtils.hasValue(obj, "notice")) {
                            ArrayList jsonArray = jsonUtils.getStringList(obj, "notice");
                            // Items are cleared before the new ones are added, so each response
                            // replaces the list instead of appending to it; notifyDataSetChanged
                            // then redraws every row.
                            ActNotice.this.getListAdapter().clearItems(); ActNotice.this.getListAdapter().addItems(jsonArray);
                            ActNotice.this.getListAdapter().notifyDataSetChanged();
                            // With zero items the title view is made visible and the recycler is
                            // set to GONE; with one or more items it is the reverse. Exactly one
                            // of the two is shown after each response that has data.
                            if (ActNotice.this.getListAdapter().getItemCount() == 0) {
                                RecyclerScreenBinding recyclerScreenBinding = ActNotice.this.binding;
                                RecyclerScreenBinding recyclerScreenBinding2 = null;
                                if (recyclerScreenBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    recyclerScreenBinding = null;
                                }
                                recyclerScreenBinding.title.setVisibility(View.VISIBLE);
                                RecyclerScreenBinding recyclerScreenBinding3 = ActNotice.this.binding;
                                if (recyclerScreenBinding3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                } else {
                                    recyclerScreenBinding2 = recyclerScreenBinding3;
                                }
                                recyclerScreenBinding2.recycler.setVisibility(View.GONE);
                                return;
                            }
                            RecyclerScreenBinding recyclerScreenBinding4 = ActNotice.this.binding;
                            RecyclerScreenBinding recyclerScreenBinding5 = null;
                            if (recyclerScreenBinding4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                recyclerScreenBinding4 = null;
                            }
                            recyclerScreenBinding4.title.setVisibility(View.GONE);
                            RecyclerScreenBinding recyclerScreenBinding6 = ActNotice.this.binding;
                            if (recyclerScreenBinding6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                            } else {
                                recyclerScreenBinding5 = recyclerScreenBinding6;
                            }
                            recyclerScreenBinding5.recycler.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject obj) {
                        Intrinsics.checkNotNullParameter(obj, "obj");
                        ActNotice.this.showPopup(JsonUtils.instance.getString(obj, "msg", ""), "signup_network_popup");
                    }
                });
    }
    /**
     * Fetches the notices of group seq and is called from onCreate only when seq is non-null. Its
     * handlers mirror fetchNotices but read the list key.
     */
    private final void fetchList() {
        ApiConfig.NoticeService noticeService = (ApiConfig.NoticeService) RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class);
        noticeService.getGroupNotices(this.seq, null, null, null).enqueue(new ApiCallback(this) {
            @Override
            protected void onBody(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                JsonUtils jsonUtils = JsonUtils.instance;
                // As in fetchNotices, a missing list value leaves the screen untouched. Otherwise
                // the items are replaced, and the title view and recycler are toggled by the new
                // item count.
                if (jsonUtils.hasValue(obj, "list")) {
                    ArrayList jsonArray = jsonUtils.getStringList(obj, "list");
                    ActNotice.this.getListAdapter().clearItems(); ActNotice.this.getListAdapter().addItems(jsonArray);
                    ActNotice.this.getListAdapter().notifyDataSetChanged();
                    if (ActNotice.this.getListAdapter().getItemCount() == 0) {
                        RecyclerScreenBinding recyclerScreenBinding = ActNotice.this.binding;
                        RecyclerScreenBinding recyclerScreenBinding2 = null;
                        if (recyclerScreenBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            recyclerScreenBinding = null;
                        }
                        recyclerScreenBinding.title.setVisibility(View.VISIBLE);
                        RecyclerScreenBinding recyclerScreenBinding3 = ActNotice.this.binding;
                        if (recyclerScreenBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                        } else {
                            recyclerScreenBinding2 = recyclerScreenBinding3;
                        }
                        recyclerScreenBinding2.recycler.setVisibility(View.GONE);
                        return;
                    }
                    RecyclerScreenBinding recyclerScreenBinding4 = ActNotice.this.binding;
                    RecyclerScreenBinding recyclerScreenBinding5 = null;
                    if (recyclerScreenBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        recyclerScreenBinding4 = null;
                    }
                    recyclerScreenBinding4.title.setVisibility(View.GONE);
                    RecyclerScreenBinding recyclerScreenBinding6 = ActNotice.this.binding;
                    if (recyclerScreenBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    } else {
                        recyclerScreenBinding5 = recyclerScreenBinding6;
                    }
                    recyclerScreenBinding5.recycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onSuccess(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                ActNotice.this.showPopup(JsonUtils.instance.getString(obj, "msg", ""), "signup_network_popup");
            }
        });
    }

    /**
     * Throws UninitializedPropertyAccessException, rather than returning null, when onCreate has
     * not yet set the adapter.
     */
    public final NoticeAdapter getListAdapter() {
        NoticeAdapter noticeAdapter = this.listAdapter;
        if (noticeAdapter != null) {
            return noticeAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mListAdapter");
        return null;
    }

    public final void setListAdapter(NoticeAdapter noticeAdapter) {
        Intrinsics.checkNotNullParameter(noticeAdapter, "<set-?>");
        this.listAdapter = noticeAdapter;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerScreenBinding binding = RecyclerScreenBinding.inflate(getLayoutInflater());
        this.binding = binding;
        RecyclerScreenBinding binding2 = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        setContentView(binding.getRoot());
        RecyclerScreenBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        ConstraintLayout root = binding3.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewInset(root);
        // Each read checks getIntent for null, so a missing intent leaves both noticeType and seq
        // null.
        Intent intent = getIntent();
        this.noticeType = intent != null ? intent.getStringExtra("EXTRA_TYPE") : null;
        Intent intent2 = getIntent();
        if (intent2 != null) {
            int intExtra = intent2.getIntExtra("EXTRA_SEQ", -1);
            // Negative values count as no group and leave seq null. This covers the -1 default for
            // an absent extra and the -1 ActEventDetail sends when group_no is missing.
            if (intExtra >= 0) {
                this.seq = Integer.valueOf(intExtra);
            }
        }
        String str = this.noticeType;
        // Only an empty string is replaced, while null is kept, so a missing EXTRA_TYPE and an
        // empty one reach the request differently.
        if (str != null && str.length() == 0) {
            this.noticeType = "basic";
        }
        ToolbarView toolbarCreate = ToolbarView.FACTORY.create(this);

        Intent intent3 = getIntent();
        String stringExtra = intent3 != null ? intent3.getStringExtra("EXTRA_TITLE") : null;
        // EXTRA_TITLE is used when present; otherwise the title falls back to the generic notice
        // title resource.
        if (stringExtra == null) {
            stringExtra = getString(R.string.title_notice);
            Intrinsics.checkNotNullExpressionValue(stringExtra, "getString(...)");
        }
        toolbarCreate.setTitle(stringExtra);


        // The adapter is set before it is attached and before any fetch starts, because both
        // callbacks reach it through getListAdapter.
        setListAdapter(new NoticeAdapter(this, NoticeAdapter.NoticeType.NOTICE));
        RecyclerScreenBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }
        binding4.recycler.setLayoutManager(new RVLinearManager(this, 0, false, 6, null));
        RecyclerScreenBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }
        binding5.recycler.setAdapter(getListAdapter());
        RecyclerScreenBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            binding2 = binding6;
        }
        RecyclerView recyclerView = binding2.recycler;
        // Adds a DividerDecoration built from 2 dp, the vertical orientation and the colour
        // #eeeeee.
        RecyclerView.ItemDecoration decoration = new DividerDecoration(ViewUtils.dpToPx(2.0F), LinearLayout.VERTICAL, Color.parseColor("#eeeeee"));
        recyclerView.addItemDecoration(decoration);
        // seq takes priority: when both EXTRA_SEQ and EXTRA_TYPE are given, only the group list is
        // fetched and noticeType goes unused.
        if (this.seq != null) {
            fetchList();
        } else {
            fetchNotices();
        }
    }
    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");

    }

    /**
     * Empty holder with a private constructor; the static Companion field holds the one instance
     * created here.
     */
    public static final class Companion {
        private Companion() {

        };

    }
}
