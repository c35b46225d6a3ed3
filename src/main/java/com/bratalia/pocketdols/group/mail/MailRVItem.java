/*
 * One row of the mail room list, showing a room and the user on its other side. It inflates its
 * layout into itself and binds its views. bind keeps both JSON objects, and a tap on the row
 * clears the unread badge and opens the chat screen through the fragment for a result.
 */
package com.bratalia.pocketdols.group.mail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.chat.ActMailChat;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.views.swipemenu.SimpleSwipeMenuLayout;

public class MailRVItem extends FrameLayout implements View.OnClickListener {
    /**
     * Starts the chat screen for a result; set in the constructor and replaceable through
     * setFragment.
     */
    private FrmIdolMail fragment;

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

    public MailRVItem(Context context, FrmIdolMail fragment) {
        super(context);
        inflate(context, R.layout.v_mail_rv_item, this);
        // Fills the annotated fields from the views just inflated, so it must follow inflate.
        ButterKnife.bind(this);
        this.fragment = fragment;

        mail_room_root.setOnClickListener(this);
        // Swiping this row is turned off.
        mail_room_root.setBlockSwipe(true);
    }


    private JsonObject room;
    private JsonObject user;
    /**
     * Room and user are kept for onClick. A null user clears the image, and the name then falls
     * back to the unknown-user text.
     */
    public void bind(JsonObject room, JsonObject user) {
        this.room = room;
        this.user = user;
        if(user != null) {
            String img = JsonUtils.getString(user, "img", "");
            // An empty string is loaded whenever the lookup still yields null.
            if (img == null)
                img = "";
            BaseActivity.from(getContext()).glide().load(img).into(mail_profile_img);
        }
        else {
            BaseActivity.from(getContext()).glide().clear(mail_profile_img);
        }

        String name = JsonUtils.getString(this.user, "mb_nick", "");
        if(TextUtils.isEmpty(name)) {
            name = getResources().getString(R.string.unknown_user);
        }
        mail_name_tv.setText(name);
        mail_last_tv.setText(JsonUtils.getString(this.room, "last_msg", ""));
        mail_time_tv.setText(JsonUtils.getString(this.room, "last_msg_date", ""));

        // Rooms whose purchase ended get a gray background and the expired tag; all others are
        // white with no tag.
        if(JsonUtils.getBoolean(this.room, "purchase_end_yn", false)) {
            setBackgroundColor(Color.parseColor("#EDEDED"));
            mail_tag.setVisibility(VISIBLE);
            mail_tag.setText(R.string.sub_expired_tag);
        }
        else {
            setBackgroundColor(Color.WHITE);
            mail_tag.setVisibility(GONE);
        }

        // A missing count reads as -1, so the badge shows only for counts above zero; otherwise it
        // becomes INVISIBLE and keeps its space.
        int unread = JsonUtils.getInt(this.room, "unread", -1);
        if(unread > 0) {
            mail_cnt.setVisibility(VISIBLE);
            mail_cnt.setText(String.valueOf(unread));
            mail_cnt.setBackgroundColors(Color.parseColor("#f64a4a"), Color.parseColor("#f64a4a"));
            mail_cnt.setPadding(0, 0, 0, 0);
        }
        else
            mail_cnt.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(v == mail_room_root) {
            // Writes the cleared count into the room object bound here, so a later bind of that
            // same object shows no badge.
            room.addProperty("unread", "0");
            mail_cnt.setText("");
            mail_cnt.setVisibility(INVISIBLE);
            Intent intent = new Intent(getContext(), ActMailChat.class);
            intent.putExtra("EXTRA_JSON", room.toString());
            if(user != null)
                intent.putExtra("EXTRA_USER_JSON", user.toString());
            // Request code 11000; the result is delivered to the fragment.
            fragment.startActivityForResult(intent, 11000);
        }
    }

    public void setFragment(FrmIdolMail fragment) {
        this.fragment = fragment;
    }
}
