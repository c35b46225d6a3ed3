/*
 * Lets the user replace an artist's custom nickname. onCreate parses the EXTRA_JSON extra into
 * json, whose mb_no value (default -1) is sent with both requests. loadNickInfo fetches the
 * original and custom nicknames, shows them, and only then wires the submit and clear buttons. A
 * TextWatcher keeps a length counter and enables submit for non-empty text, and a successful
 * update returns the new nickname to the caller as Intent.EXTRA_TEXT with RESULT_OK.
 */
package com.bratalia.pocketdols.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.utils.JsonUtils;
import com.bratalia.pocket.lib.utils.ToastUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.base.BaseActivity;
import com.bratalia.pocketdols.network.ApiClient;
import com.bratalia.pocketdols.network.ApiContract;
import com.bratalia.pocketdols.network.callback.ApiCallback;
import com.bratalia.pocketdols.ui.ActionBarHelper;

import e.d.c.o;

/**
 * 아티스트 닉네임 변경
 */

public class ActArtistNickEdit extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.act_input_text_submit)
    EnhancedTextView act_input_text_submit;

    @BindView(R.id.act_input_text_et)
    EditText act_input_text_et;

    @BindView(R.id.act_input_text_length_clear_btn)
    EnhancedTextView act_input_text_length_clear_btn;

    @BindView(R.id.act_input_text_desc)
    EnhancedTextView act_input_text_desc;

    @BindView(R.id.actionbar)
    View actionbar;

    private void loadNickInfo() {

        ApiContract.ApiService service = ApiClient.create(ApiContract.ApiService.class);
        // Both requests send the current language and the mb_no from json, falling back to -1 when
        // the key is missing.
        service.getArtistNick(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getInt(json, "mb_no", -1)).U(new ApiCallback(this) {
            @Override
            protected void onFail(o json) {
                String message = JsonUtils.getString(json, "msg", "");

                // A failure shows the server's msg text, or "" when it is absent, in a popup
                // tagged network_popup.
                showPopup(message, "network_popup");
            }

            @Override
            protected void onSuccess(o json) {
                String oNick = JsonUtils.getString(json, "original_artist_nick", "");
                // chat_nick_edit_desc is a format string whose placeholder receives the original
                // nickname.
                act_input_text_desc.setText(String.format(getString(R.string.chat_nick_edit_desc), oNick));

                String cNick = JsonUtils.getString(json, "custom_artist_nick", "");
                // Setting the text fires the TextWatcher, so the counter and the submit state
                // match the loaded nickname before any typing.
                act_input_text_et.setText(cNick);

                // The buttons get their listeners only after a successful load; until then taps on
                // them do nothing.
                act_input_text_submit.setOnClickListener(ActArtistNickEdit.this);
                act_input_text_length_clear_btn.setOnClickListener(ActArtistNickEdit.this);

            }

        });

    }

    private void submitNick(boolean onlyDefault) {
        String nick = act_input_text_et.getText().toString();
        if (TextUtils.isEmpty(nick)) nick = "";
        ApiContract.ApiService service = ApiClient.create(ApiContract.ApiService.class);
        service.updateArtistNick(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getInt(json, "mb_no", -1), nick).U(new ApiCallback(this) {
            @Override
            protected void onFail(o json) {
                String message = JsonUtils.getString(json, "msg", "");

                showPopup(message, "network_popup");
            }

            @Override
            protected void onSuccess(o json) {
                ToastUtils.show(ActArtistNickEdit.this, R.string.changed_name);
                Intent intent = new Intent();
                // The caller receives the artist_nick value from the response, not the typed text.
                intent.putExtra(Intent.EXTRA_TEXT, JsonUtils.getString(json, "artist_nick", ""));
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    /**
     * Parsed from EXTRA_JSON in onCreate; it stays null when there is no intent.
     */
    private o json;

    @Override
    public void onClick(View v) {
        if (v == act_input_text_submit) {
            // isSelected follows the TextWatcher's length check, so empty text never submits.
            if (act_input_text_submit.isSelected())
                submitNick(false);
        } else if (v == act_input_text_length_clear_btn) {
            act_input_text_et.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_artist_nick_edit);

        ButterKnife.bind(this);
        ActionBarHelper.with(this).setTitle(R.string.name);


        if (null != getIntent()) {
            getIntent().getStringExtra("EXTRA_TITLE");
            String json_msg = getIntent().getStringExtra("EXTRA_JSON");
            json = JsonUtils.parse(json_msg);
        }

        act_input_text_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = 0;
                if (!TextUtils.isEmpty(s)) length = s.length();
                // Shows the current length over 20, e.g. "7/20" after seven characters.
                act_input_text_length_clear_btn.setText(length + "/20");
                act_input_text_submit.setSelected(length > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after the watcher is attached, so the loaded nickname also updates the counter.
        loadNickInfo();
    }
}
