/*
 * Holds one MailRoomItem row and shows its room and other-party user. bind shows an "all" row for
 * room number 0 and a normal row otherwise, and it enables the swipe menu unless the item type is
 * 999. A tap opens the chat screen and rebinds the row with the room it returns. The report button
 * in the swipe menu captures the row as an image and uploads a report through the notice service.
 */
package com.bratalia.pocketdols.group.mail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseHolder;
import app.layout.JsonUtils;
import app.layout.AppUtils;
import app.layout.DialogHelper;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.chat.ActMailChat;
import com.bratalia.pocketdols.AppConfig;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import network.ApiCallback;
import com.bratalia.pocketdols.views.swipemenu.SimpleSwipeMenuLayout;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

public class MailRoomHolder extends BaseHolder<MailRoomItem> implements View.OnClickListener {
    /**
     * Supplies Glide, resources, the loading indicator and popups, and starts the chat screen.
     */
    private BaseActivity activity;

    @BindView(R.id.backgroundContainer)
    LinearLayout backgroundContainer;
    @BindView(R.id.foregroundContainer)
    ConstraintLayout foregroundContainer;

    @BindView(R.id.mail_profile_img)
    ImageView mail_profile_img;
    @BindView(R.id.mail_name_tv)
    EnhancedTextView mail_name_tv;
    @BindView(R.id.mail_option_report_btn)
    EnhancedTextView mail_option_report_btn;

    @BindView(R.id.mail_room_root)
    SimpleSwipeMenuLayout mail_room_root;
    @BindView(R.id.mail_last_tv)
    EnhancedTextView mail_last_tv;
    @BindView(R.id.mail_time_tv)
    EnhancedTextView mail_time_tv;
    @BindView(R.id.mail_cnt)
    EnhancedTextView mail_cnt;

    @BindView(R.id.mail_tag)
    EnhancedTextView mail_tag;

    public MailRoomHolder(BaseActivity activity, View v) {
        super(v);
        this.activity = activity;
        ButterKnife.bind(this, v);

        // The whole row opens the chat; the report button takes its own branch in onClick.
        v.setOnClickListener(this);
        mail_option_report_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == itemView) {
            // Clears the unread count on the room object and hides the badge at once, before the
            // chat opens.
            item.getRoom().addProperty("unread", "0");
            mail_cnt.setText("");
            mail_cnt.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(activity, ActMailChat.class);
            intent.putExtra("EXTRA_JSON", item.getRoom().toString());
            if(item.getUser() != null)
                intent.putExtra("EXTRA_USER_JSON", item.getUser().toString());

            // The chat screen may return an updated room as EXTRA_JSON. Only with RESULT_OK and
            // non-empty JSON is the item's room replaced and the row rebound at its current
            // adapter position.
            activity.runActResult(intent, "11000", null, (requestCode, resultCode, data) -> {
                    if(resultCode == Activity.RESULT_OK && data != null) {
                        String room_json = data.getStringExtra("EXTRA_JSON");
                        if(!TextUtils.isEmpty(room_json)) {
                            item.setRoom(JsonUtils.parseJsonObject(room_json));
                            bind(getBindingAdapterPosition(), item);
                        }
                    }
                    return null;
            });
        }
        else if(v == mail_option_report_btn) {
            reportMail();
        }
    }

    /**
     * Builds a fixed report text with the room number, attaches an image of this row when
     * capturing it succeeds, and posts both as one multipart request.
     */
    private void reportMail() {
        // The swipe menu is closed before the row is captured.
        mail_room_root.closeMenu(false);
        // The report text is a fixed string; the user enters nothing.
        String rpt_content = "아티스트 시크릿메일 신고";
        if(TextUtils.isEmpty(rpt_content))
            return;

        // The log holds a header, the content type, the room number and then the fixed text below
        // a separator line.
        StringBuilder strChatLog = new StringBuilder();
        strChatLog.append("** 신고정보 **\n");
        strChatLog.append("- ContentType : 시크릿 메일\n");
        strChatLog.append("- Room No : " + item.getRoomNo() + "\n");
        if(!TextUtils.isEmpty(rpt_content)) {
            strChatLog.append("- 사용자 문의 내용 : 하단 참조\n\n");
            strChatLog.append("=============================\n");
            strChatLog.append(rpt_content);
        }

        // Must be enabled before getDrawingCache returns the row's image.
        itemView.setDrawingCacheEnabled(true);
        HashMap<String, RequestBody> map = new HashMap<>();
        MultipartBody.Part body = null;
        try {
            // 해당 코드는 비트맵을 캐시 시킨 뒤 가져 오는 명령어
            // 즉.. Bitmap 객체는 캐시 비트맵에 대한 참조가 된다
            Bitmap bitmap = itemView.getDrawingCache(true);
            // The copy owns its pixels, so it stays valid when the view's cache is rebuilt.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            // The same temp file name is used each time, so each report overwrites the previous
            // image.
            File file = new File(AppConfig.getTempDir(), "report.jpg");
            AppUtils.saveBitmap(bitmap, file.getPath());

            Uri uri = Uri.fromFile(file);
            RequestBody requestFile = RequestBody.create(file, MediaType.parse(AppUtils.getMimeType(CApp.getAppContext(), uri.toString())));
            // MultipartBody.Part is used to send also the actual file name
            body = MultipartBody.Part.createFormData("attach", file.getName(), requestFile);
        }catch(Exception e) {
            // A failure while capturing or saving leaves body null, and the report is still sent
            // without an image.
            e.printStackTrace();
        }

        // Every field is a text/plain part; mb_no is an empty string when the room has none.
        map.put("category", RequestBody.create("신고", MediaType.parse("text/plain")));
        map.put("type", RequestBody.create("secret", MediaType.parse("text/plain")));
        map.put("no", RequestBody.create(String.valueOf(item.getRoomNo()), MediaType.parse("text/plain")));
        map.put("mb_no", RequestBody.create(JsonUtils.getString(item.getRoom(), "mb_no", ""), MediaType.parse("text/plain")));
        // the contact form's "contents": the report's text as its "body"
        JsonObject contents = new JsonObject();
        contents.addProperty("body", strChatLog.toString());
        map.put("contents", RequestBody.create(contents.toString(), MediaType.parse("text/plain")));
        map.put("os", RequestBody.create("android", MediaType.parse("text/plain")));
        map.put("version", RequestBody.create(CApp.versionName, MediaType.parse("text/plain")));
        map.put("device", RequestBody.create(Build.MODEL, MediaType.parse("text/plain")));


        activity.showLoading();
        RetrofitClient.createApi(ApiConfig.NoticeService.class).uploadQna(map, body).enqueue(new ApiCallback(activity) {
            @Override
            protected void onSuccess(JsonObject error) {
                // Error responses show their msg text in a popup.
                activity.showPopup(JsonUtils.getString(error, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject response) {
                // Success only shows a toast; the row and item are left as they are.
                DialogHelper.instance.showToastResource(CApp.getAppContext(), R.string.report_success_msg);
            }
        });
    }

    @Override
    public void bind(int position, MailRoomItem item) {
        super.bind(position, item);
        if(item.getType() == 999) {
            mail_room_root.setBlockSwipe(true);
        }
        else {
            mail_room_root.setBlockSwipe(false);
        }

        // Room number 0 is the "all" entry, with a fixed icon and label and no user lookup.
        if(this.item.getRoomNo() == 0) {
            mail_profile_img.setImageResource(R.drawable.svg_mail_all);
            mail_name_tv.setText(R.string.mail_filter_all);
        }
        else {
            if (this.item.getUser() != null) {
                String img = JsonUtils.getString(this.item.getUser(), "img", "");
                // An empty string is loaded whenever the lookup still yields null.
                if (img == null)
                    img = "";
                activity.glide().load(img).into(mail_profile_img);
            } else {
                activity.glide().clear(mail_profile_img);
            }

            String name = JsonUtils.getString(this.item.getUser(), "mb_nick", "");
            if (TextUtils.isEmpty(name)) {
                name = activity.getResources().getString(R.string.unknown_user);
            }
            mail_name_tv.setText(name);
        }
        mail_last_tv.setText(JsonUtils.getString(this.item.getRoom(), "last_msg", ""));
        mail_time_tv.setText(JsonUtils.getString(this.item.getRoom(), "last_msg_date", ""));

        if(JsonUtils.getBoolean(this.item.getRoom(), "purchase_end_yn", false)) {
            // The gray background goes on mail_room_root, not on the holder's root view.
            mail_room_root.setBackgroundColor(Color.parseColor("#EDEDED"));
            mail_tag.setVisibility(View.VISIBLE);
            mail_tag.setText(R.string.sub_expired_tag);
        }
        else {
            mail_room_root.setBackgroundColor(Color.WHITE);
            mail_tag.setVisibility(View.GONE);
        }

        // A missing count reads as -1, so the badge shows only for counts above zero and otherwise
        // becomes INVISIBLE.
        int unread = JsonUtils.getInt(this.item.getRoom(), "unread", -1);
        if(unread > 0) {
            mail_cnt.setVisibility(View.VISIBLE);
            mail_cnt.setText(String.valueOf(unread));
            mail_cnt.setBackgroundColors(Color.parseColor("#f64a4a"), Color.parseColor("#f64a4a"));
            mail_cnt.setPadding(0, 0, 0, 0);
        }
        else
            mail_cnt.setVisibility(View.INVISIBLE);
    }
}
