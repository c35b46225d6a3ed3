/*
 * Lists the artists of one event so the user can pick the one to request a video message from. The
 * event JSON arrives as EXTRA_JSON, and the screen finishes if it is empty; its group image and
 * name fill the header and its event_no drives the artist request. Tapping an enabled artist
 * copies group_name, event_no, pocket_apply and pocket_accept from the event onto that artist's
 * JSON and opens ActVMRequest with it. The static instance lets ActVMRequest finish this screen
 * with RESULT_OK once a request succeeds.
 */
package com.bratalia.pocketdols.event.videomessage;

import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

import app.ui.recycler.BaseActivity;

import network.ApiCallback;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

import app.binding.ActVmRequestSelectIdolBinding;
import app.binding.ItemIdolBinding;

import app.support.ToolbarView;

import app.api.ApiConfig;
import app.api.RetrofitClient;


import app.ui.recycler.ViewUtils;

public class ActVMRequestSelectIdol extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy; it is assigned before the EXTRA_JSON check, so a
     * screen that closes at once still holds it until it is destroyed.
     */
    private static ActVMRequestSelectIdol instance;
    private ActVmRequestSelectIdolBinding binding;
    private String eventJson;
    private JsonObject parsedJson;

    private IdolAdapter idolAdapter;

    /**
     * Parses eventJson once and caches it; unlike the request screen, a parse exception is not
     * caught here.
     */
    private JsonObject getParsedJson() {
        if (parsedJson == null) {
            parsedJson = JsonUtils.parseJsonObject(eventJson);
        }
        return parsedJson;
    }

    public static ActVMRequestSelectIdol getInstance() {
        return instance;
    }

    /**
     * Requests the artists for this event_no in the app language; onBody replaces the list, and
     * onSuccess shows the msg text in a popup.
     */
    private void loadArtists() {
        ApiConfig.EventApi networkService = RetrofitClient.create(ApiConfig.EventApi.class);
        networkService.getArtists(LanguageBroadcastReceiver.getLanguage()
                , JsonUtils.getString(getParsedJson(), "event_no", "")).enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(JsonObject jsonResponse) {
                String msg = JsonUtils.getString(jsonResponse, "msg", "");
                ActVMRequestSelectIdol.this.showMessage(msg, "chat_popup");
            }

            @Override
            protected void onBody(JsonObject jsonResponse) {
                idolAdapter.clearItems();
                idolAdapter.addItems(JsonUtils.getStringList(jsonResponse, "artists"));
                idolAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        ViewUtils.disableTemporarily(v, 1000);

        ActVmRequestSelectIdolBinding binding = this.binding;
        // The help image follows the same en, ja or default choice as the request screen.
        if (v == binding.helpBtn) {
            int draw = R.drawable.web_vm_request;
            String lang = LanguageBroadcastReceiver.getLanguage();
            if ("en".equalsIgnoreCase(lang)) {
                draw = R.drawable.web_vm_request_en;
            } else if ("ja".equalsIgnoreCase(lang)) {
                draw = R.drawable.web_vm_request_jp;
            }
            new ImageDialog()
                    .withImageRes(draw)
                    .setTitle(getString(R.string.event_vm_about_help_title))
                    .setCancelable2(true)
                    .show(getSupportFragmentManager(), "mystory_help");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActVmRequestSelectIdolBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ToolbarView.FACTORY.create(this).setTitleRes(R.string.request_vm_select_member);
        instance = this;

        if (getIntent() != null) {
            eventJson = getIntent().getStringExtra("EXTRA_JSON");
        }

        if (TextUtils.isEmpty(eventJson)) {
            finish();
            return;
        }

        // The header image comes from group_img_black, parsed as a Uri.
        glide()
                .load(Uri.parse(JsonUtils.getString(getParsedJson(), "group_img_black", "")))
                .into(binding.groupImg);

        binding.groupName.setText(JsonUtils.getString(getParsedJson(), "group_name", ""));

        idolAdapter = new IdolAdapter();
        // Vertical list; the adapter is attached before loadArtists runs, so onBody has a target.
        binding.idolList.setLayoutManager(new RVLinearManager(this, RecyclerView.VERTICAL, false));
        binding.idolList.setHasFixedSize(true);
        binding.idolList.setAdapter(idolAdapter);
        binding.helpBtn.setOnClickListener(this);

        loadArtists();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so ActVMRequest does not reach a destroyed picker through getInstance.
        instance = null;
    }

    public class IdolAdapter extends ItemListAdapter {
        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IdolViewHolder(ItemIdolBinding.inflate(LayoutInflater.from(parent.getContext())));
        }

        public class IdolViewHolder extends JsonViewHolder implements View.OnClickListener {
            private ItemIdolBinding itemBinding;

            public IdolViewHolder(@NonNull ItemIdolBinding itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
                // Rows are inflated without a parent, so the holder sets match-parent width
                // itself.
                itemBinding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind2(Object data) {
                super.bind2(data);
                JsonObject item = (JsonObject) data;
                itemBinding.nameText.setText(JsonUtils.getString(item, "artist_name", ""));
                // The label's selected state doubles as the enabled flag, taken from use_yn with
                // false as the default; onClick reads it back.
                itemBinding.nameText.setSelected(JsonUtils.getYesNoBoolean(item, "use_yn", false));
            }

            @Override
            public void onClick(View v) {
                // only artists open for requests are selectable
                if (itemBinding.nameText.isSelected()) {
                    // Adds the event's fields to the bound artist object itself, not to a copy,
                    // then serializes it as EXTRA_JSON; ActVMRequest reads event_no, artist_no,
                    // artist_name and the images from this combined object.
                    Intent intent = new Intent(ActVMRequestSelectIdol.this, ActVMRequest.class);
                    ((JsonObject) getBoundData()).addProperty("group_name", JsonUtils.getString(getParsedJson(), "group_name", ""));
                    ((JsonObject) getBoundData()).addProperty("event_no", JsonUtils.getString(getParsedJson(), "event_no", ""));
                    ((JsonObject) getBoundData()).addProperty("pocket_apply", JsonUtils.getString(getParsedJson(), "pocket_apply", ""));
                    ((JsonObject) getBoundData()).addProperty("pocket_accept", JsonUtils.getString(getParsedJson(), "pocket_accept", ""));
                    intent.putExtra("EXTRA_JSON", ((JsonObject) getBoundData()).toString());
                    startActivity(intent);
                }
            }
        }
    }
}
