/*
 * Shows a quiz event's intro screen: on creation it reads the event number from the launching
 * intent, fetches that event, fills the subtitle and two content texts, and reveals the start
 * button. The loaded event JSON is kept in a field that the click handler shares. It passes that
 * JSON as text, with the event number, to the quiz and my-rank screens. The quiz screen is
 * launched for a result, while the rank and report screens are started plainly.
 */
package com.bratalia.pocketdols.event.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ActQuizEventMainBinding;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.BaseActivity;

import network.ApiCallback;

public final class ActQuizEventMain extends BaseActivity implements View.OnClickListener {
    public ActQuizEventMainBinding binding;
    /**
     * Null until the event request's body arrives; the start and my-rank buttons do nothing while
     * it is null.
     */
    private JsonObject eventJson;
    /**
     * Event number sent with the request and passed to the next screens; stays -1 when the intent
     * carries no EXTRA_SEQ.
     */
    private int seq;

    public ActQuizEventMain() {
        seq = -1;
    }

    private final void loadEvent() {
        RetrofitClient.create(ApiConfig.QuizService.class).getQuizEvent(LanguageBroadcastReceiver.getLanguage(), this.seq).enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(JsonObject obj) {
                ActQuizEventMain base = ActQuizEventMain.this;
                // The response's msg text, or empty when absent, is shown in a popup tagged
                // network_popup.
                String f = JsonUtils.getString(obj, "msg", "");
                base.showMessage(f, "network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                ActQuizEventMain.this.eventJson = JsonUtils.getJsonObject(obj, "event");
                // Start is made visible here, right after eventJson is set, which pairs with the
                // null check in onClick.
                ActQuizEventMain.this.getBinding().btnStart.setVisibility(View.VISIBLE);
                ActQuizEventMain.this.getBinding().tvSubTitle.setText(JsonUtils.getString(ActQuizEventMain.this.eventJson, "sub_title", ""));
                ActQuizEventMain.this.getBinding().tvContent.setText(JsonUtils.getString(ActQuizEventMain.this.eventJson, "content", ""));
                ActQuizEventMain.this.getBinding().tvContent2.setText(JsonUtils.getString(ActQuizEventMain.this.eventJson, "content2", ""));
            }
        });
    }

    public final ActQuizEventMainBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(ActQuizEventMainBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        if (v == getBinding().btnStart) {
            if (this.eventJson == null) {
                return;
            }
            Intent intent = new Intent(this, ActQuiz.class);
            intent.putExtra("EXTRA_SEQ", this.seq);
            // The event object travels as its JSON text string rather than as a JsonObject.
            intent.putExtra("EXTRA_JSON", String.valueOf(this.eventJson));
            // Reload the event once the quiz screen returns
            runActResult(intent, "50001", null, (requestCode, resultCode, data) -> { loadEvent(); return null; });
        } else if (v == getBinding().btnRank) {
            Intent intent2 = new Intent(this, ActQuizRank.class);
            intent2.putExtra("EXTRA_SEQ", this.seq);
            startActivity(intent2);
        } else if (v == getBinding().btnReport) {
            startActivity(new Intent(this, ActQuizReport.class));
        } else if (v == getBinding().btnMyRank && this.eventJson != null) {
            Intent intent3 = new Intent(this, ActQuizRank.class);
            intent3.putExtra("EXTRA_SEQ", this.seq);
            intent3.putExtra("EXTRA_IS_ME_RANK", true);
            intent3.putExtra("EXTRA_JSON", String.valueOf(this.eventJson));
            startActivity(intent3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActQuizEventMainBinding c = ActQuizEventMainBinding.inflate(getLayoutInflater());
        setBinding(c);
        setContentView(getBinding().getRoot());
        ToolbarView toolbar = ToolbarView.FACTORY.create(this).setTitleRes(R.string.quiz_title);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white, matching the white back icon.
        toolbar.getTitle().setTextColor(-1);
        toolbar.getIcon().setImageResource(R.drawable.icon_back_white);
        toolbar.getIcon().setRotation(0.0f);
        if (getIntent() != null) {
            this.seq = getIntent().getIntExtra("EXTRA_SEQ", -1);
        }
        getBinding().toolbar.setBackground(null);
        // Every button routes to onClick, which tells them apart by comparing the clicked view
        // with the binding's fields.
        getBinding().btnStart.setOnClickListener(this);
        getBinding().btnRank.setOnClickListener(this);
        getBinding().btnReport.setOnClickListener(this);
        getBinding().btnMyRank.setOnClickListener(this);
        // Fetched last, once seq has been read from the intent and the listeners are set.
        loadEvent();
    }
}
