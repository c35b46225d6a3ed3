/*
 * Shows a text chat bubble. It inflates a title and subtitle text pair into the base bubble
 * container and colors both with the bubble text color for the user's own messages or for others'
 * messages. A message made of a single emoji-like code point is shown at 80sp with the subtitle
 * hidden and the bubble fill and stroke cleared. Any other message goes through the base class's
 * bindMessageText, and onBindExtra switches to applyTranslationStyle when translated text applies.
 * The copy action copies both texts together.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import app.binding.TextPairBinding2;
import app.layout.AppUtils;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;

public final class TextChatView extends ChatMessageView implements View.OnClickListener {
    private final TextPairBinding2 binding;

    public TextChatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.binding = TextPairBinding2.inflate(LayoutInflater.from(context));
        // Wrap-content width and match-parent height inside the bubble.
        binding.getRoot().setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        getMsgBinding().container.addView(binding.getRoot());
    }

    public TextChatView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    @Override
    public JsonObject applyThemeColors() {
        int textColor;
        JsonObject json = super.applyThemeColors();
        if (getMIsMe()) {
            ColorHelper colorHelper = ChatMessageView.ColorHelper;
            JsonUtils jsonUtils = JsonUtils.instance;

            textColor = colorHelper.parseColor(jsonUtils.getString(json, "my_bubble_text_color", ""), "", "#00000000", colorHelper.getMyBubbleTextColor());
        } else {
            ColorHelper colorHelper2 = ChatMessageView.ColorHelper;
            JsonUtils jsonUtils2 = JsonUtils.instance;

            textColor = colorHelper2.parseColor(jsonUtils2.getString(json, "to_bubble_text_color", ""), "", "#00000000", colorHelper2.getToBubbleTextColor());
        }
        binding.titleText.setTextColor(textColor);
        binding.subtitleText.setTextColor(textColor);
        ChatMessage chatMessage = getMMessage();
        Intrinsics.checkNotNull(chatMessage);
        if (isEmojiOnly(chatMessage.getTrimmedMessage())) {
            // An emoji-only message has its bubble background color and stroke set to 0, so the
            // emoji appears without a visible bubble.
            AppUtils.INSTANCE.setDrawableColor(getMsgBinding().container.getBackground(), 0);
            ChatMessageView.ColorHelper.setStroke(getMsgBinding().container.getBackground(), 0);
        }
        return json;
    }

    @Override
    public void bindSubtype() {
        // Long-press handling is attached only to non-private messages.
        if (!getMIsPrivateMsg()) {
            binding.titleText.setOnLongClickListener(this);
        }
        ChatMessage chatMessage = getMMessage();
        Intrinsics.checkNotNull(chatMessage);
        if (isEmojiOnly(chatMessage.getTrimmedMessage())) {
            ChatMessage chatMessage2 = getMMessage();
            Intrinsics.checkNotNull(chatMessage2);
            String replace$default = chatMessage2.getTrimmedMessage().replace("\ufffc ", "");
            binding.titleText.setText(replace$default);
            // Size 1 is TypedValue.COMPLEX_UNIT_SP, so this is 80sp. The subtitle is hidden, and
            // the method returns before the normal text binding.
            binding.titleText.setTextSize(1, 80.0f);
            EnhancedTextView etvSubtitle = binding.subtitleText;
            Intrinsics.checkNotNullExpressionValue(etvSubtitle, "chatMsgTrans");
            ViewUtils.makeInvisible$default(etvSubtitle, false, 1, null);
            return;
        }
        // Resets to 14sp so a view that last showed an emoji-only message does not keep the 80sp
        // size.
        binding.titleText.setTextSize(1, 14.0f);
        EnhancedTextView etvTitle = binding.titleText;
        Intrinsics.checkNotNullExpressionValue(etvTitle, "chatMsg");
        EnhancedTextView etvSubtitle2 = binding.subtitleText;
        Intrinsics.checkNotNullExpressionValue(etvSubtitle2, "chatMsgTrans");
        bindMessageText(etvTitle, etvSubtitle2);
    }

    // True when the text is a single emoji-like code point.
    public final boolean isEmojiOnly(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Examples: "" is false; "😀" is one code point in EMOTICONS, so true; "😀😀" is two code
        // points, so false; "❤️" is a heart plus a variation selector, so false; "A" is false.
        if (text.length() == 0) {
            return false;
        }
        int[] codePoints = text.codePoints().toArray();
        if (codePoints.length != 1) {
            return false;
        }
        int codePoint = codePoints[0];
        Character.UnicodeBlock of = Character.UnicodeBlock.of(codePoint);
        boolean z = true;
        // Any code point above U+FFFF counts, even outside the listed blocks, so a lone
        // supplementary CJK ideograph also returns true. The SUPPLEMENTAL_SYMBOLS_AND_PICTOGRAPHS
        // check is only made on API 34 and above.
        if (!Intrinsics.areEqual(of, Character.UnicodeBlock.EMOTICONS) && !Intrinsics.areEqual(of, Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS) && !Intrinsics.areEqual(of, Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_PICTOGRAPHS) && ((Build.VERSION.SDK_INT < 34 || !Intrinsics.areEqual(of, Character.UnicodeBlock.SUPPLEMENTAL_SYMBOLS_AND_PICTOGRAPHS)) && !Intrinsics.areEqual(of, Character.UnicodeBlock.TRANSPORT_AND_MAP_SYMBOLS) && !Intrinsics.areEqual(of, Character.UnicodeBlock.DINGBATS) && !Character.isSupplementaryCodePoint(codePoint))) {
            z = false;
        }
        return z;
    }

    public final TextPairBinding2 getBinding() {
        return this.binding;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // The copy button copies the original and translated texts together; every other view goes
        // to the base class handler.
        if (v.getId() == R.id.f_container_box_chatting_bytemoji_ic_default_emoji_tv_copy) {
            copyToClipboard(this.binding.titleText.getText().toString(), this.binding.subtitleText.getText().toString());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onBindExtra(boolean isTranslated) {
        if (isTranslated) {
            EnhancedTextView etvTitle = binding.titleText;
            Intrinsics.checkNotNullExpressionValue(etvTitle, "chatMsg");
            EnhancedTextView etvSubtitle = binding.subtitleText;
            Intrinsics.checkNotNullExpressionValue(etvSubtitle, "chatMsgTrans");
            applyTranslationStyle(etvTitle, etvSubtitle);
        } else {
            EnhancedTextView etvTitle2 = binding.titleText;
            Intrinsics.checkNotNullExpressionValue(etvTitle2, "chatMsg");
            EnhancedTextView etvSubtitle2 = binding.subtitleText;
            Intrinsics.checkNotNullExpressionValue(etvSubtitle2, "chatMsgTrans");
            bindMessageText(etvTitle2, etvSubtitle2);
        }
    }
}
