/*
 * Shows a centred list dialog built from a JSON array text, where each row is either a group with
 * its small image and name or a plain answer text. Callers chain setTitle, setJsonData and
 * setListener before showing it. onCreateView binds the views, hides the title when it is empty,
 * parses the stored text into a fresh adapter and attaches that adapter. A row tap dismisses the
 * dialog and reports the row, and a tap on the root view dismisses it as a cancel.
 */
package com.bratalia.pocketdols.event.quiz;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import androidx.fragment.app.DialogFragment;
import app.bottomsheet.DialogCallback;
import app.ui.recycler.ViewUtils;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class DlgQuizReportSelectList extends DialogFragment implements View.OnClickListener {

    /**
     * A new adapter is built on every onCreateView, so its rows come from dataKey as it is at that
     * moment.
     */
    ListAdapter adapter;
    String title;
    String subtitle;
    String hint;
    /**
     * Holds the raw JSON array text from setJsonData; onCreateView is the only place it is parsed.
     */
    String dataKey;

    /**
     * Passed to setCancelable in onCreateView; no code in this class changes it from true.
     */
    boolean cancelable = true;
    /** Told the picked row's JSON (onSelect) or a close without one (onCancel). */
    DialogCallback listener;
    @BindView(R.id.dlg_list_title)
    EnhancedTextView dlg_list_title;
    @BindView(R.id.dlg_list_title_line)
    View dlg_list_title_line;
    @BindView(R.id.dlg_list_rv)
    RVBase dlg_list_rv;
    @BindView(R.id.dlg_list_cancle_btn)
    ImageView dlg_list_cancle_btn;

    public class ListAdapter extends BaseAdapter2<JsonObject> {
        public ListAdapter(RecyclerView rv) {
        }

        public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {

            @BindView(R.id.dlg_group_list_item_img)
            ImageView dlg_group_list_item_img;
            @BindView(R.id.dlg_group_list_item_group_name)
            EnhancedTextView dlg_group_list_item_group_name;

            public ItemHolder(View itemView) {
                super(itemView);
                // Each holder binds its own row, so the image and name fields point into this
                // itemView and not into another row.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(int position, JsonObject jsonObject) {
                super.bind(position, jsonObject);
                // items without an answer text show a group with its image
                String answer = JsonUtils.getString(jsonObject, "act_quiz_report_answer", "");
                // Example: {"group_name":"A","img_small":"u"} has no answer key, so the "" default
                // makes isEmpty true and the group branch runs; {"act_quiz_report_answer":"B"}
                // takes the else branch.
                if (TextUtils.isEmpty(answer)) {
                    // Glide loads img_small into the row image and shows profile_dumy_img while
                    // loading and when loading fails.
                    BaseActivity.from(DlgQuizReportSelectList.this.requireActivity()).glide().load(JsonUtils.getString(item, "img_small", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(dlg_group_list_item_img);
                    dlg_group_list_item_group_name.setText(JsonUtils.getString(item, "group_name", ""));
                } else {
                    // Answer rows hide the image and show the answer centred at 20 dip.
                    dlg_group_list_item_img.setVisibility(View.GONE);
                    dlg_group_list_item_group_name.setText(answer);
                    dlg_group_list_item_group_name.setGravity(Gravity.CENTER);
                    dlg_group_list_item_group_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
            }

            @Override
            public void onClick(View v) {
                DlgQuizReportSelectList.this.dismiss();
                if (DlgQuizReportSelectList.this.listener != null) {
                    // The dismiss call comes first. The listener then gets the row's compact Gson
                    // text, for example {"group_name":"A","img_small":"u"}.
                    DlgQuizReportSelectList.this.listener.onSelect(item.toString());
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dlg_group_list_item, parent, false);
            ItemHolder holder = new ItemHolder(v);
            // The layout params are replaced so each row fills the list's width and wraps its
            // height, whatever the item layout's root declares.
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            JsonObject json = getItem(position);
            ((ItemHolder) holder).bind(position, json);
        }
    }

    public DlgQuizReportSelectList() {
    }

    /**
     * These setters return this so calls can be chained. They must run before the view is created,
     * because the title and data are read only in onCreateView.
     */
    public DlgQuizReportSelectList setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The rows, a JSON array text: groups (group_name, img_small) or answers (act_quiz_report_answer). */
    public DlgQuizReportSelectList setJsonData(String json) {
        this.dataKey = json;
        return this;
    }

    public DlgQuizReportSelectList setListener(DialogCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = requireDialog().getWindow();
        // width leaves a 64dp margin, height is 60% of the screen
        Point size = CApp.getScreenSize(requireActivity());
        // Example: on a 1080x1920 screen where dpToPx(64) gives 192, the window becomes 888 by
        // 1152, with the float product cast down to an int.
        window.setLayout(size.x - ViewUtils.dpToPx(64.0f), (int) (size.y * 0.6f));
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_tie_list, container, false);
        // The bound fields are null until this call, so it must come before every use of
        // dlg_list_title, dlg_list_title_line and dlg_list_rv below.
        ButterKnife.bind(this, view);
        this.setCancelable(cancelable);
        requireDialog().setCanceledOnTouchOutside(true);
        // A null or empty title hides both the title and its underline.
        if (TextUtils.isEmpty(title)) {
            dlg_list_title.setVisibility(View.GONE);
            dlg_list_title_line.setVisibility(View.GONE);
        } else {
            dlg_list_title.setText(title);
        }

        dlg_list_rv.setLayoutManager(new RVLinearManager(requireActivity(), RecyclerView.VERTICAL, false));
        adapter = new ListAdapter(dlg_list_rv);

        JsonArray arr = JsonUtils.parseJsonArray(dataKey);
        // Each element must be a JSON object, because Gson's getAsJsonObject throws
        // IllegalStateException for anything else, such as a bare string; an empty array leaves
        // the list empty.
        for (int i = 0; i < arr.size(); ++i) {
            adapter.add(arr.get(i).getAsJsonObject());
        }

        dlg_list_rv.setAdapter(adapter);
        // Rows consume their own clicks, so this handler runs only for taps on the root view
        // outside any row, and it treats them as a cancel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is acted on; any other view passed in is ignored.
        if (v == dlg_list_cancle_btn) {
            this.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
