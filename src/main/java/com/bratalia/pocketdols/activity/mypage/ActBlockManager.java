/*
 * Lists the members the user has blocked and lets each row's title be tapped to send a block
 * request for that member. onCreate builds the list with an empty-state text, and loadBlockList
 * then fetches the members from the notice service and fills the adapter. Each row's holder sends
 * the request using the member number from its bound object. UnblockCallback removes the row and
 * refreshes the empty state when the reply says the member is no longer blocked.
 */
package com.bratalia.pocketdols.activity.mypage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

import app.binding.ItemTextBinding;
import app.binding.TextImageBinding;

import network.ApiCallback;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

import app.support.ToolbarView;

import app.layout.JsonUtils;

import app.ui.recycler.BaseActivity;

/**
 * 1. 차단한 사용자를 관리하고, 해당하는 사용자들을 리스트로 보여주는 화면입니다.
 */
public final class ActBlockManager extends BaseActivity implements View.OnClickListener {

    public ItemTextBinding binding;

    public ItemTextBinding getBinding() {
        return binding;
    }

    public void setBinding(ItemTextBinding binding) {
        this.binding = binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBinding(ItemTextBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
        viewInset(getBinding().getRoot());

        ToolbarView.FACTORY.create(this)
                .setTitleRes(R.string.block_manager);

        // The adapter must exist before loadBlockList runs, because its callback adds items to it.
        adapter = new BlockAdapter();
        getBinding().list.setAdapter(adapter);

        // The same text view serves as the list's empty view, showing the no-blocked-users
        // message.
        getBinding().text.setText(R.string.not_exist_block_user);
        getBinding().list.setEmptyView(getBinding().text);

        loadBlockList();
    }

    private BlockAdapter adapter;

    /**
     * 서버에서 차단한회원의 정보를 가져와서 리쓰트에 표시한다.
     */
    private void loadBlockList() {
        ApiConfig.NoticeService service = RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class);
        service.getBlockedMembers(LanguageBroadcastReceiver.Companion.getLanguageCode())
                .enqueue(new ApiCallback(this) {
                    @Override
                    protected void onSuccess(@NonNull JsonObject obj) {
                        ActBlockManager.this.showMessagePopup(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
                    }

                    @Override
                    protected void onBody(@NonNull JsonObject obj) {
                        // Items from the list array are added to whatever the adapter already
                        // holds. The empty view is then shown only when the adapter holds none.
                        adapter.addItems(JsonUtils.instance.getStringList(obj, Args.LIST));
                        adapter.notifyDataSetChanged();
                        getBinding().list.setShowEmptyView(adapter.getItemCount() <= 0);
                    }
                })
        ;
    }



    @Override
    public void onClick(@NonNull View v) {

    }


    public final class BlockAdapter extends ItemListAdapter {

        @NonNull
        @Override
        public JsonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the holder sets its own layout params.
            TextImageBinding binding = TextImageBinding.inflate(getLayoutInflater());
            return new BlockViewHolder(binding);
        }

        public final class BlockViewHolder extends JsonViewHolder implements View.OnClickListener {
            private final TextImageBinding itemBinding;
            public BlockViewHolder(@NonNull TextImageBinding binding) {
                super(binding.getRoot());
                itemBinding = binding;
                // Full width and content height, needed because inflating without a parent leaves
                // the root without list layout params.
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Only the title text reacts to taps, not the whole row.
                binding.titleText.setOnClickListener(this);
            }

            @Override
            public void bind(Object data) {
                // Rows are expected to hold JsonObject items; any other type fails this cast.
                bindItem((JsonObject) data);
            }

            public void bindItem(@NonNull JsonObject o) {
                // The base bind runs first. toggleBlock and UnblockCallback later read the same
                // object back through getBoundData.
                super.bind(o);

                String iconUrl = JsonUtils.instance.getString(o, Args.ICON_URL, "");
                // With no icon URL the default circle drawable is shown, and a URL that fails to
                // load falls back to the same drawable.
                if (TextUtils.isEmpty(iconUrl)) {
                    ActBlockManager.this.glide()
                            .load(R.drawable.sel_circle_button)
                            .circleCrop()
                            .into(itemBinding.imageView);
                } else {
                    ActBlockManager.this.glide()
                            .load(iconUrl)
                            .circleCrop()
                            .error(R.drawable.sel_circle_button)
                            .into(itemBinding.imageView);
                }

                itemBinding.subtitleText.setText(JsonUtils.instance.getString(o, Args.NICK, ""));
            }

            @Override
            public void onClick(@NonNull View v) {
                toggleBlock();
            }

            /**
             * 해당 사용자를 차단해제한다.
             */
            private void toggleBlock() {
                ApiConfig.NoticeService service = RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class);
                // Sends the row's block_mb_no, or -1 when it is absent. The reply is handled by
                // UnblockCallback, which decides whether this row is removed.
                service.blockMember(LanguageBroadcastReceiver.Companion.getLanguageCode(), JsonUtils.instance.getInt((JsonObject) getBoundData(), Args.MB_NO, -1))
                        .enqueue(new UnblockCallback(ActBlockManager.this, BlockViewHolder.this, BlockAdapter.this))
                ;
            }
        }



    }


    /**
     * Keys read from the block list response and from each row object.
     */
    private static class Args {
        public static final String LIST     = "list";
        public static final String MB_NO    = "block_mb_no";
        public static final String NICK     = "mb_nick";
        public static final String ICON_URL = "img";
    }
}
