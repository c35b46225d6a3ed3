package com.bratalia.pocket.lib.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * The text of a video-message preview: appendLink adds a sentence and shows each value filled into it (the fan's
 * answers, the artist, the category) bold in the accent colour.
 */
public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder appendLink(String text, String... values) {
        int start = length();
        append(text);
        for (String value : values) {
            int at = TextUtils.isEmpty(value) ? -1 : text.indexOf(value);
            if (at < 0) continue;
            setSpan(new StyleSpan(Typeface.BOLD), start + at, start + at + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSpan(new ForegroundColorSpan(0xff6c41c5), start + at, start + at + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
