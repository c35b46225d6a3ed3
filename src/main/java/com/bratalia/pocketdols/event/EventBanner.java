package com.bratalia.pocketdols.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.layout.JsonUtils;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The old main screen's event buttons (ActMain): the main events
 * (`main_events`: menu_nm, img, url) on the buttons in order, each showing its picture and opening its link;
 * a button without an event is hidden.
 */
public class EventBanner {
    private final BaseActivity act;
    private final JsonArray events;

    public EventBanner(BaseActivity act, JsonArray events) {
        this.act = act;
        this.events = events;
    }

    public void setButtons(ImageView... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            ImageView button = buttons[i];
            if (i >= events.size()) {
                button.setVisibility(View.GONE);
                continue;
            }
            final JsonObject event = events.get(i).getAsJsonObject();
            button.setVisibility(View.VISIBLE);
            button.setContentDescription(JsonUtils.getString(event, "menu_nm", ""));
            act.glide().load(JsonUtils.getString(event, "img", "")).into(button);
            button.setOnClickListener(v -> {
                String url = JsonUtils.getString(event, "url", "");
                if (!TextUtils.isEmpty(url)) ActDeepLink.open(act, Uri.parse(url), null);
            });
        }
    }
}
