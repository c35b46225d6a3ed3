/*
 * Lets the user view and change their own nickname for one artist. onCreate reads the request
 * arguments from the EXTRA_JSON extra and attaches a live length counter to the input. loadNick
 * then fetches the artist's original and custom nicknames from the chat service. The save and
 * clear views become clickable only after that load succeeds, so originalNick is filled before
 * saveNick can be triggered. saveNick sends the input, or null when it is empty, and returns the
 * resulting nickname to the caller as Intent.EXTRA_TEXT before closing.
 */
package com.bratalia.pocketdols.activity.mypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.ui.recycler.BaseActivity;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

import app.binding.EditRowBinding;

import network.ApiCallback;

import app.support.ToolbarView;

import app.layout.DialogHelper;
import app.layout.JsonUtils;

/**
 * 1. 나의 아틀스트별 별명을 등록, 변경하는 화면입니다.
 * 2. request 인자로 "mb_no"를 필요로 합니다.
 */
public final class ActArtistNickEdit extends BaseActivity implements View.OnClickListener {

    public EditRowBinding binding;
    private ToolbarView titleBar;
    // 서버에서 받은 원본 닉네임
    private String originalNick = "";
    /**
     * Parsed request arguments; only the mb_no key is read from them, by loadNick and saveNick.
     */
    private JsonObject requestArgs;

    public EditRowBinding getBinding() {
        return binding;
    }

    public void setBinding(EditRowBinding binding) {
        this.binding = binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set before anything calls getBinding(), including the text watcher and
        // both network callbacks.
        setBinding(EditRowBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
        viewInset(getBinding().getRoot());

        titleBar = ToolbarView.FACTORY.create(this)
                .setTitleRes(R.string.title_artist_nick);

        if (null != getIntent()) {
            String jsonStr = getIntent().getStringExtra("EXTRA_JSON");
            requestArgs = JsonUtils.instance.parseJsonObject(jsonStr);
        }

        // 닉네임 글자수 체크
        getBinding().inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 20. For example, typing "abc" gives
                // "3/20" and an empty field gives "0/20".
                int length = !TextUtils.isEmpty(s) ? s.length() : 0;
                getBinding().hintText.setText(length+"/20");
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Runs after the watcher is attached, so filling the input from the server also updates
        // the counter.
        loadNick();
    }

    @Override
    public void onClick(@NonNull View v) {
        // descriptionText acts as the save button, and hintText, which also shows the counter,
        // clears the input. Both listeners are attached only in loadNick's onBody.
        if (v == getBinding().descriptionText) {
            saveNick();
        } else if (v == getBinding().hintText) {
            getBinding().inputField.setText("");
        }
    }

    /**
     * 서버에서 아티스트별 닉네임 기본 정보를 가져와서 현재 닉네임을 표시합니다.
     */
    private void loadNick() {
        ApiConfig.ChatService service = RetrofitClient.INSTANCE.createApi(ApiConfig.ChatService.class);

        // The artist number comes from mb_no in the request arguments, or -1 when it is absent.
        service.checkArtistNick(LanguageBroadcastReceiver.Companion.getLanguageCode(), JsonUtils.instance.getInt(requestArgs, Args.ARTIST_NO, -1))
                .enqueue(new ApiCallback(this) {
                    @Override
                    protected void onSuccess(@NonNull JsonObject obj) {
                        // Shows the response's msg text in a popup and changes no fields or
                        // listeners.
                        ActArtistNickEdit.this.showMessagePopup(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
                    }

                    @Override
                    protected void onBody(@NonNull JsonObject obj) {
                        // Kept so that saveNick can fall back to it when the save reply reports a
                        // delete mode.
                        originalNick = JsonUtils.instance.getString(obj, Args.ORIGINAL_NICK, "");
                        getBinding().titleText.setText(
                                String.format(getString(R.string.usage_info),
                                        originalNick)
                        );
                        getBinding().inputField.setText(JsonUtils.instance.getString(obj, Args.CUSTOM_NICK, ""));

                        // Attaching the clicks here rather than in onCreate keeps save and clear
                        // inactive until the current nicknames are on screen.
                        getBinding().descriptionText.setOnClickListener(ActArtistNickEdit.this);
                        getBinding().hintText.setOnClickListener(ActArtistNickEdit.this);
                    }
                })
        ;
    }

    /**
     * 입력칸에 입력한 별명을 서버에 새로운 아티스트별 닉네임으로 저장합니다.
     */
    private void saveNick() {
        // An empty input is sent to the server as null rather than as an empty string.
        String s = String.valueOf(getBinding().inputField.getText());
        if (TextUtils.isEmpty(s)) {
            s = null;
        }

        ApiConfig.ChatService service = RetrofitClient.INSTANCE.createApi(ApiConfig.ChatService.class);

        service.setArtistNick(LanguageBroadcastReceiver.Companion.getLanguageCode(), JsonUtils.instance.getInt(requestArgs, Args.ARTIST_NO, -1), s)
                .enqueue(new ApiCallback(this) {
                    @Override
                    protected void onSuccess(@NonNull JsonObject obj) {
                        ActArtistNickEdit.this.showMessagePopup(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
                    }

                    @Override
                    protected void onBody(@NonNull JsonObject obj) {
                        DialogHelper.instance.showToastResource(ActArtistNickEdit.this, R.string.complete_saved);

                        Intent intent = new Intent();
                        String nickName = JsonUtils.instance.getString(obj, Args.NICK_NAME, "");
                        // The result is artist_nick when the response has it. Otherwise a mode of
                        // delete yields originalNick, and any other mode yields nickName, which is
                        // then the empty string. For example, {"mode":"delete"} returns the
                        // original nickname and {"artist_nick":"Mimi"} returns Mimi.
                        intent.putExtra(Intent.EXTRA_TEXT,
                                JsonUtils.instance.getString(obj, Args.NICK_NAME,
                                        "delete".equalsIgnoreCase(JsonUtils.instance.getString(obj, Args.MODE, ""))
                                                ? originalNick
                                                : nickName));

                        // The caller gets RESULT_OK with the chosen nickname, and only then does
                        // this screen close.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                })
        ;
    }

    /**
     * Keys of the request arguments and of the server JSON that this screen reads.
     */
    private static class Args {
        public static final String CUSTOM_NICK = "custom_artist_nick";
        public static final String ORIGINAL_NICK = "original_artist_nick";
        public static final String ARTIST_NO  = "mb_no";
        public static final String NICK_NAME  = "artist_nick";
        public static final String MODE       = "mode";
    }
}
