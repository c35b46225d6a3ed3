package com.bratalia.pocket.lib.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import app.layout.TextSpanHelper;

/**
 * The old reply row's (FeedHolderReply) mention text: {@link TextSpanHelper}'s colouring of a word, in the colour the
 * build's reply rows give a mention.
 */
public class HighlightBuilder extends SpannableStringBuilder {
    public static HighlightBuilder create() {
        return new HighlightBuilder();
    }

    public HighlightBuilder addHighlight(String text, String... targets) {
        replace(0, length(), new TextSpanHelper().applySpan(text, Color.parseColor("#C0A5E0"), targets));
        return this;
    }
}
