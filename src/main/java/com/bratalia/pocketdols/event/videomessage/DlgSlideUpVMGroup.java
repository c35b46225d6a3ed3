/*
 * Shows a slide-up dialog listing groups from a JSON string in a vertical list separated by one-dp
 * dividers. setJson saves the string in the fragment arguments, and onCreateView reads it back,
 * parses its "groups" array and fills the adapter with enabled groups first and disabled ones
 * after. Each row shows the group image, the name and an alarm icon when the group is bookmarked;
 * disabled rows get a light grey background and ignore taps. Tapping an enabled row starts the
 * idol selection screen for a result with that group's JSON and dismisses the dialog, while the
 * header option button opens a language-specific help image.
 */
package com.bratalia.pocketdols.event.videomessage;

import app.dialog.ImageDialog;
import android.widget.LinearLayout;
import app.dialog.ConfirmDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonObject;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;

import app.ui.recycler.DividerDecoration;

import java.util.ArrayList;

public class DlgSlideUpVMGroup extends DlgSlideUpBase implements View.OnClickListener {

    private ListAdapter listAdapter;
    private RVBase recyclerView;
    private RVLinearManager layoutManager;

    /**
     * Raw JSON holding a "groups" array; it is also kept in the arguments so it is restored with
     * the fragment.
     */
    String json;

    public DlgSlideUpBase setJson(String json) {
        this.json = json;
        getArgs().putString("mJson", json);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        json = getArguments().getString("mJson", this.json);

        // The base class builds the root view first, and that root is what this method returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        dlg_slideup_content.addView( recyclerView = new RVBase(getActivity()) );

        layoutManager = new RVLinearManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(1), LinearLayout.VERTICAL, Color.parseColor("#eeeeee")));
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Clipping is off so rows scroll through the 20dp top and 60dp bottom padding instead of
        // being cut at the padded edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, ViewUtils.dpToPx(20), 0, ViewUtils.dpToPx(60));

        listAdapter = new ListAdapter();
        recyclerView.setAdapter(listAdapter);

        // A null or empty string leaves the list empty.
        if (!TextUtils.isEmpty(json)) {
            listAdapter.clear();

            JsonObject mJson = JsonUtils.parseJsonObject(json);

            ArrayList<JsonObject> groups = JsonUtils.getStringList(mJson, "groups");
            ArrayList<JsonObject> arrayList = new ArrayList<>();

            // Available groups come first, unavailable ones are appended after them.
            for(JsonObject group : groups) {
                // A missing use_yn counts as unavailable because the default is false.
                if (JsonUtils.getYesNoBoolean(group, "use_yn", false)) {
                    listAdapter.add(group);
                } else {
                    arrayList.add(group);
                }
            }

            // For groups A (yes), B (no), C (yes) the list becomes A, C, B; order within each part
            // is kept.
            listAdapter.addItems(arrayList);

            listAdapter.notifyDataSetChanged();
        }

        // The header option button becomes the help button, handled by this dialog's onClick.
        dlg_slideup_option.setVisibility(View.VISIBLE);
        dlg_slideup_option.setImageResource(R.drawable.btn_help_white);
        dlg_slideup_option.setOnClickListener(this);

        return rootView;
    }

    public class ListAdapter extends BaseAdapter2<JsonObject> {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bind(position, getItem(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.dlg_slideup_vm_group_item, parent, false);
            ItemHolder holder = new ItemHolder(layout);
            // Rows fill the width and size their height to their content.
            layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {

            @BindView(R.id.slideup_vm_group_item_img) ImageView slideup_vm_group_item_img;
            @BindView(R.id.slideup_vm_group_item_group_name) EnhancedTextView slideup_vm_group_item_group_name;
            @BindView(R.id.slideup_vm_group_item_alarm) ImageView slideup_vm_group_item_alarm;

            public ItemHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // The whole row is the click target, not a single child view.
                view.setOnClickListener(this);
            }

            @Override
            public void bind(int pos, JsonObject jsonObject) {
                // After the base bind, the group image is loaded through the host activity's
                // glide(), so the activity must be a BaseActivity; the placeholder also serves as
                // the error image.
                super.bind(pos, jsonObject);

                ((BaseActivity) getActivity()).glide().load(JsonUtils.getString(item, "group_img_black", "")).placeholder(R.drawable.img_video_placeholder).error(R.drawable.img_video_placeholder).into(slideup_vm_group_item_img);

                String group_name = JsonUtils.getString(item, "group_name", "");

                // The name doubles as the row's accessibility description.
                itemView.setContentDescription(group_name);
                slideup_vm_group_item_group_name.setText(group_name);

                // Both branches set visibility because holders are reused across rows.
                if (JsonUtils.getYesNoBoolean(item, "bookmark", false)) {
                    slideup_vm_group_item_alarm.setVisibility(View.VISIBLE);
                } else {
                    slideup_vm_group_item_alarm.setVisibility(View.GONE);
                }

                if (JsonUtils.getYesNoBoolean(item, "use_yn", false)) {
                    // Clearing the background matters on recycled rows that last showed a disabled
                    // group.
                    itemView.setBackground(null);
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
            }

            @Override
            public void onClick(View v) {
                // Disabled groups ignore the tap, so the dialog stays open.
                if (JsonUtils.getYesNoBoolean(item, "use_yn", false)) {
                    // The group JSON goes as a string extra under EXTRA_JSON, and the result comes
                    // back to the host activity with request code 1001.
                    Intent intent = new Intent(getActivity(), ActVMRequestSelectIdol.class);
                    intent.putExtra("EXTRA_JSON", item.toString());
                    getActivity().startActivityForResult(intent, 1001);
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == dlg_slideup_option) {
            // Korean help is the default, so any language other than en or ja gets it.
            int imgId = R.drawable.help_about_kr;
            String language = LanguageBroadcastReceiver.getLanguage();

            if ("en".equalsIgnoreCase(language)) {
                imgId = R.drawable.help_about_en;
            } else if ("ja".equalsIgnoreCase(language)) {
                imgId = R.drawable.help_about_jp;
            }

            ConfirmDialog helpDialog = new ImageDialog().withImageRes(imgId)
                    .setTitle(getString(R.string.event_vm_about_help_title))
                    .setCancelable2(true);
            helpDialog.show(getParentFragmentManager(), "mystory_help");
        } else {
            // A click on any other view goes to the base dialog's handling.
            super.onClick(v);
        }
    }
}
