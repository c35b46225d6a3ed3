package com.bratalia.pocketdols.common;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import network.ApiCallback;
import notice.NoticeManager;

/**
 * The notice popups' check of the old group home (ActGroup): the notices of
 * the group (and those for every group) the user has not hidden with "don't show again".
 */
public final class DialogUtils {

    public interface ListCallback {
        void onListLoaded(ArrayList<JsonObject> list);
    }

    private DialogUtils() {
    }

    /** Hands the group's visible notices to the callback; nothing on a failed or refused request. */
    public static void checkNotice(BaseActivity act, int tab, int groupNo, final ListCallback callback) {
        RetrofitClient.create(ApiConfig.NoticeService.class)
                .getGroupNotices(groupNo, null, null, LanguageBroadcastReceiver.getLanguage())
                .enqueue(new ApiCallback(act) {
                    @Override
                    protected void onBody(JsonObject obj) {
                        ArrayList<JsonObject> visible = new ArrayList<>();
                        for (JsonObject notice : JsonUtils.getStringList(obj, "list")) {
                            if (NoticeManager.INSTANCE.isNoticeVisible(JsonUtils.getInt(notice, "no", 0))) visible.add(notice);
                        }
                        callback.onListLoaded(visible);
                    }
                });
    }
}
