/*
 * Shows a chat bubble holding a "moment" card. Each bind looks up the moment JSON in the message's
 * ChatSession moment map by the message's moment_no. On the first bind it creates a quiz view
 * chosen by the moment's type, then styles the card image, subtitle and title from the moment's
 * flags. Tapping the card or the quiz view opens ActMoment with the moment, message and member
 * JSON. An OK result carrying EXTRA_JSON replaces the map entry and binds again, so the card
 * reflects the returned state.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.MediaCardBinding;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;

import com.google.gson.JsonObject;

import kotlin.Unit;

import app.ui.recycler.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public final class MomentChatView extends ChatMessageView implements View.OnClickListener {
    private final MediaCardBinding binding;
    /**
     * Created on the first bindSubtype and reused afterwards; it stays null for moment types other
     * than 1 and 2.
     */
    private MomentBaseView momentView;

    /**
     * Inflates the card into the base bubble container with 4dp padding on every side and routes
     * taps on the card root to onClick.
     */
    public MomentChatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.binding = MediaCardBinding.inflate(LayoutInflater.from(context));
        getMsgBinding().container.addView(this.binding.getRoot());
        int dp_4 = ViewUtils.dpToPx(4.0f);
        getMsgBinding().container.setPadding(dp_4, dp_4, dp_4, dp_4);
        binding.getRoot().setOnClickListener(this);
    }

    private static final Unit onMomentResult(MomentChatView this$0, String tag, int resultCode, Intent data) {
        JsonObject obj;
        // -1 is Activity.RESULT_OK. The parsed JSON replaces the map entry under the message's
        // moment_no (0 when absent). bindSubtype still runs when the session or map is missing,
        // and it then requires an entry to exist.
        if (resultCode == -1 && data != null && (obj = JsonUtils.instance.parseJsonObject(data.getStringExtra("EXTRA_JSON"))) != null) {
            ChatMessage chatMessage = this$0.getMMessage();
            Intrinsics.checkNotNull(chatMessage);
            ChatSession roomData = chatMessage.getExtraInfo();
            Map<Integer, JsonObject> hashMap = roomData != null ? roomData.getMoments() : null;
            if (hashMap != null) {
                JsonUtils jsonUtils2 = JsonUtils.instance;
                ChatMessage chatMessage2 = this$0.getMMessage();
                Intrinsics.checkNotNull(chatMessage2);
                hashMap.put(jsonUtils2.getInt(chatMessage2.getData(), "moment_no", 0), obj);
            }
            this$0.bindSubtype();
        }
        return Unit.INSTANCE;
    }

    public static Unit onMomentResult$lambda$0(MomentChatView momentChatView, String str, int resultCode, Intent intent) {
        return onMomentResult(momentChatView, str, resultCode, intent);
    }

    /**
     * Both supported types are added at match-parent width and wrap-content height. Any other type
     * leaves momentView unchanged.
     */
    private final void createMomentView(int type) {
        if (type == 1) {
            momentView = new MomentQuizView(getMAct());
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, -2);
            binding.container.addView(momentView, params);
        } else if (type == 2) {
            momentView = new MomentQuizView2(getMAct());
            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(-1, -2);
            binding.container.addView(momentView, params2);
        }
    }

    private final void setImageBg(String imgUrl) {
        View view = binding.image;
        ColorHelper colorHelper = ChatMessageView.ColorHelper;
        JsonUtils jsonUtils = JsonUtils.instance;
        MomentBaseView momentBaseView = momentView;
        Intrinsics.checkNotNull(momentBaseView);
        // Falls back to white ("ffffff") when bg_color is missing, then ActMoment's loader puts
        // imgUrl into the same image view.
        view.setBackgroundColor(colorHelper.parseColor(jsonUtils.getString(momentBaseView.getMMomentObj(), "bg_color", "ffffff"), "", "#00000000", -1));

        ActMoment.Companion momentBgHelper = ActMoment.Companion;
        ImageView imageView = binding.image;
        Intrinsics.checkNotNullExpressionValue(imageView, "image");
        momentBgHelper.load(imageView, imgUrl, getMAct().getOrCreateRequestManager());
    }

    @Override
    public void bindSubtype() {
        HashMap<Integer, JsonObject> hashMap;
        JsonObject obj;
        ChatMessage chatMessage = getMMessage();
        Intrinsics.checkNotNull(chatMessage);
        ChatSession roomData = chatMessage.getExtraInfo();
        if (roomData != null && (hashMap = roomData.getMoments()) != null) {
            JsonUtils jsonUtils2 = JsonUtils.instance;
            ChatMessage chatMessage2 = getMMessage();
            Intrinsics.checkNotNull(chatMessage2);
            obj = hashMap.get(jsonUtils2.getInt(chatMessage2.getData(), "moment_no", 0));
        } else {
            obj = null;
        }
        JsonUtils jsonUtils3 = JsonUtils.instance;
        Intrinsics.checkNotNull(obj);

        // The type is read from the nested "moment" object and defaults to 0, which creates no
        // view.
        int type = jsonUtils3.getInt(jsonUtils3.getJsonObject(obj, "moment"), "type", 0);

        // initViews, setActBase and setChatMode run only once, on creation; later binds reuse the
        // view and only pass new data.
        if (momentView == null) {
            createMomentView(type);
            // An unsupported type returns here before any styling is applied.
            if (momentView == null) {
                return;
            }
            Intrinsics.checkNotNull(momentView);
            momentView.initViews();

            Intrinsics.checkNotNull(momentView);
            momentView.setActBase(getMAct());
            Intrinsics.checkNotNull(momentView);
            momentView.setChatMode(true);
        }
        MomentBaseView momentBaseView = this.momentView;
        Intrinsics.checkNotNull(momentBaseView);
        momentBaseView.setData(obj);

        MomentBaseView momentBaseView2 = this.momentView;
        Intrinsics.checkNotNull(momentBaseView2);
        momentBaseView2.setOnClickListener(this);

        Intrinsics.checkNotNull(this.momentView);
        // For an ended moment, the quiz view is hidden (8 is GONE), the subtitle is shown and the
        // image becomes a flat dark grey.
        if (jsonUtils3.getYesNoBoolean(this.momentView.getMMomentObj(), "view_end_yn", false)) {
            MomentBaseView momentBaseView3 = this.momentView;
            Intrinsics.checkNotNull(momentBaseView3);
            momentBaseView3.setVisibility(8);
            binding.subtitle.setVisibility(0);
            binding.image.setImageDrawable(new ColorDrawable(Color.parseColor("#4E4E4E")));
        } else {
            MomentBaseView momentBaseView4 = this.momentView;
            Intrinsics.checkNotNull(momentBaseView4);
            String bgUrl = jsonUtils3.getString(momentBaseView4.getMMomentObj(), "bg_img", "");
            if (TextUtils.isEmpty(bgUrl)) {
                MomentBaseView momentBaseView5 = this.momentView;
                Intrinsics.checkNotNull(momentBaseView5);
                String bgColor = jsonUtils3.getString(momentBaseView5.getMMomentObj(), "bg_color", "");
                // A comma-separated color list goes to ActMoment.make. A single value gets "#"
                // prefixed, so "ff0000" becomes "#ff0000". An empty value falls back to the same
                // grey as the ended state.
                if (bgColor.contains(",")) {
                    binding.image.setImageDrawable(ActMoment.Companion.make(bgColor));
                } else if (!TextUtils.isEmpty(bgColor)) {
                    binding.image.setImageDrawable(new ColorDrawable(Color.parseColor("#" + bgColor)));
                } else {
                    binding.image.setImageDrawable(new ColorDrawable(Color.parseColor("#4E4E4E")));
                }
            } else {
                setImageBg(bgUrl);
            }
            MomentBaseView momentBaseView7 = this.momentView;
            Intrinsics.checkNotNull(momentBaseView7);
            momentBaseView7.setVisibility(0);
            binding.subtitle.setVisibility(8);
        }
        MomentBaseView momentBaseView8 = this.momentView;
        Intrinsics.checkNotNull(momentBaseView8);
        // Only when my_join_yn is set are the divider and title shown, with the title string
        // picked by type 1 or 2. Other types leave the previous title text.
        if (jsonUtils3.getYesNoBoolean(momentBaseView8.getMMomentObj(), "my_join_yn", false)) {
            binding.divider.setVisibility(0);
            binding.title.setVisibility(0);
            if (type == 1) {
                binding.title.setText(2132017716);
            } else if (type == 2) {
                binding.title.setText(2132017722);
            }
        } else {
            binding.divider.setVisibility(8);
            binding.title.setVisibility(8);
        }
    }

    public final MediaCardBinding getBinding() {
        return this.binding;
    }

    public final MomentBaseView getMMomentView() {
        return this.momentView;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Only the card root and the quiz view open the moment; any other view goes to the base
        // class handler.
        if (v == this.binding.getRoot() || v == this.momentView) {
            BaseActivity.Companion companion = BaseActivity.Companion;
            Context mContext = getContext();
            Intrinsics.checkNotNullExpressionValue(mContext, "getContext(...)");
            BaseActivity activity = companion.from(mContext);
            Intent intent = new Intent(activity, ActMoment.class);
            ChatMessage chatMessage = getMMessage();
            Intrinsics.checkNotNull(chatMessage);
            ChatSession roomData = chatMessage.getExtraInfo();
            HashMap<Integer, JsonObject> hashMap = roomData != null ? roomData.getMoments() : null;
            JsonObject obj = null;
            if (hashMap != null) {
                JsonUtils jsonUtils2 = JsonUtils.instance;
                ChatMessage chatMessage2 = getMMessage();
                Intrinsics.checkNotNull(chatMessage2);
                obj = hashMap.get(jsonUtils2.getInt(chatMessage2.getData(), "moment_no", 0));
            }
            // With no session or no map entry, obj is null, and String.valueOf sends the literal
            // text "null" as EXTRA_JSON.
            intent.putExtra("EXTRA_JSON", String.valueOf(obj));
            ChatMessage chatMessage3 = getMMessage();
            Intrinsics.checkNotNull(chatMessage3);
            intent.putExtra("EXTRA_MSG_JSON", String.valueOf(chatMessage3.getData()));
            ChatMessage chatMessage4 = getMMessage();
            Intrinsics.checkNotNull(chatMessage4);
            intent.putExtra("EXTRA_USER_JSON", String.valueOf(chatMessage4.getMemberInfo()));
            // The result comes back through onMomentResult under the tag "Moment".
            getMAct().runActResult(intent, "Moment", null,
                    (tag, resultCode, resultData) -> onMomentResult$lambda$0(this, (String) tag, (Integer) resultCode, (Intent) resultData));
            return;
        }
        super.onClick(v);
    }

    public final void setMMomentView(MomentBaseView momentBaseView) {
        this.momentView = momentBaseView;
    }

    /**
     * Kotlin default-argument constructor: when bit 2 of the mask is set, attributeSet is treated
     * as omitted and passed as null.
     */
    public MomentChatView(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i & 2) != 0 ? null : attributeSet);
    }
}
