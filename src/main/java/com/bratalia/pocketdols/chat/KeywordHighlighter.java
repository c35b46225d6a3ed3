/*
 * Fetches a keyword list from a remote notice service and marks every occurrence in text, either
 * as a Compose AnnotatedString or as ForegroundColorSpans on an Android Editable. fetchKeywords
 * appends each string of the response's "txt" array to the shared keywords list, so both
 * highlighting paths find nothing until a fetch has finished. The list is never cleared, so a
 * second fetch appends the same words again. Matching on both paths ignores case.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntRange;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.sequences.SequencesKt;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.ui.recycler.BaseActivity;
import app.layout.JsonUtils;
import log.Logger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import network.ApiCallback;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

public final class KeywordHighlighter {

    /**
     * Records the index passed to the last applyHighlights call that had non-empty text.
     */
    private int highlightIndex;
    /**
     * ARGB colour for the Editable spans; the Compose path uses timestamp instead.
     */
    private int highlightColor = -65536;
    /**
     * The colour (a Compose Color value) buildHighlighted draws the keywords in.
     */
    private long timestamp = KeywordStyles.defaultKeywordColor();
    private ArrayList keywords = new ArrayList();
    /**
     * Spans placed by applyHighlights, kept so the next call can remove exactly those from the
     * text.
     */
    private ArrayList highlightSpans = new ArrayList();

    /**
     * Turns a match into its inclusive index range, so getLast is the final matched character.
     */
    private static final IntRange unwrap(final MatchResult it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getRange();
    }

    /**
     * When the 2 bit of mask is set, the callback is replaced by null before delegating.
     */
    public static void fetchKeywords$default(final KeywordHighlighter $this, BaseActivity act, Function0 onKeywordFetched, final int mask, Object marker) {
        if ((mask & 2) != 0) {
            onKeywordFetched = null;
        }

        $this.fetchKeywords(act, onKeywordFetched);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final ArrayList getKeywords() {
        return this.keywords;
    }

    /**
     * Collects every case-insensitive match of every keyword, with each keyword escaped so it
     * matches literally. It sorts the matches by start and walks them left to right, emitting
     * plain gaps and styled matches. A match that starts before the previous one ended is skipped.
     * Example: keywords "ab" and "bc" on "abc" give ranges 0..1 and 1..2; "ab" is styled, start
     * becomes 2, the second range is dropped, and "c" is appended plain.
     */
    public final AnnotatedString buildHighlighted(final String inputText) {
        Intrinsics.checkNotNullParameter(inputText, "inputText");
        int start = 0;
        final AnnotatedString.Builder builder = new AnnotatedString.Builder(16);
        Iterable keywordList = this.keywords;
        ArrayList matches = new ArrayList();
        Iterator iterator = keywordList.iterator();

        while(iterator.hasNext()) {
            String it = (String)iterator.next();
            CollectionsKt.addAll(matches, SequencesKt.map(new Regex(Regex.Companion.escape(it), RegexOption.IGNORE_CASE).findAll(inputText, 0), given -> unwrap((MatchResult) given)));
        }

        // sortedWith is stable, so matches with the same start keep keyword-list order. With
        // keywords "a" then "ab" on "ab", the one-letter match wins and "b" is appended plain.
        iterator = CollectionsKt.sortedWith(matches, new Comparator() {
            @Override
            public final int compare(Object a, Object b) {
                return ComparisonsKt.compareValues(((IntRange)a).getFirst(), ((IntRange)b).getFirst());
            }
        }).iterator();

        while(iterator.hasNext()) {
            IntRange match = (IntRange)iterator.next();
            if (match.getFirst() >= start) {
                String before = inputText.substring(start, match.getFirst());
                Intrinsics.checkNotNullExpressionValue(before, "substring(...)");
                builder.append(before);
                int styleIndex = builder.pushStyle(KeywordStyles.keywordSpanStyle(this.timestamp));

                try {
                    String matched = inputText.substring(match.getFirst(), match.getLast() + 1);
                    Intrinsics.checkNotNullExpressionValue(matched, "substring(...)");
                    builder.append(matched);
                    Unit unit = Unit.INSTANCE;
                } finally {
                    // Runs in finally so the value from pushStyle is always handed to pop,
                    // even if substring throws.
                    builder.pop(styleIndex);
                }

                start = match.getLast() + 1;
            }
        }

        // Appends the text after the last match; an empty input yields an empty string.
        if (start < inputText.length()) {
            String rest = inputText.substring(start);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            builder.append(rest);
        }

        return builder.toAnnotatedString();
    }

    /**
     * Removes the spans from the previous call, then scans each keyword with case-insensitive
     * indexOf. It adds one span per hit and resumes after that hit, so hits of one keyword never
     * overlap, though different keywords can. It returns true when at least one span was placed.
     */
    public final boolean applyHighlights(int index, Editable text) {
        if (text != null && text.length() > 0) {
            // Remove old spans first
            Iterator iterator = highlightSpans.iterator();
            while (iterator.hasNext()) {
                text.removeSpan((ForegroundColorSpan) iterator.next());
            }
            highlightSpans.clear();

            for (String keyword : (ArrayList<String>) keywords) {
                int startIndex = StringsKt.indexOf(text, keyword, 0, true);

                while (startIndex != -1) {
                    int endIndex = startIndex + keyword.length();

                    ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
                    highlightSpans.add(span);
                    // With INCLUSIVE_INCLUSIVE, text typed at either edge of a span is absorbed
                    // into the span.
                    text.setSpan(span, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    // Continue searching after the current match, ignoring case
                    startIndex = StringsKt.indexOf(text, keyword, startIndex + keyword.length(), true);
                    Logger.instance.log("KDS3339_TEST_highlight range[" + startIndex + "," + endIndex + "] startIndex[" + startIndex + "] keyword[" + keyword + "] text[" + text + "]");
                }
            }
            highlightIndex = index;
        } else {
            // Null or empty text only forgets the tracked spans; it does not remove them from any
            // Editable they were placed on.
            highlightSpans.clear();
        }
        return !highlightSpans.isEmpty();
    }

    /** The Compose writer's (ActFeedWriteJC) call: the words fetched with no callback. */
    public final void loadForbiddenWords(BaseActivity act) {
        fetchKeywords(act, () -> Unit.INSTANCE);
    }

    /** The Compose writer's call: the text with its forbidden words marked ({@link #buildHighlighted}). */
    public final AnnotatedString highlightForbidden(String text) {
        return buildHighlighted(text);
    }

    /**
     * Builds the service through RetrofitClient and enqueues the request, so keywords arrive later
     * on the callback thread in onBody. onSuccess does nothing with the result. The callback,
     * which may be null, runs only after every word has been added.
     */
    public final void fetchKeywords(BaseActivity act, Function0 callback) {
        Intrinsics.checkNotNullParameter(act, "act");
        ApiConfig.NoticeService service = (ApiConfig.NoticeService)RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class);
        service.getForbidden().enqueue(new ApiCallback(act, false, false, false, 6, null) {
            @Override
            protected void onSuccess(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
            }

            @Override
            protected void onBody(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                Iterator iterator = JsonUtils.instance.getJsonArray(obj, "txt").iterator();
                Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

                while(iterator.hasNext()) {
                    JsonElement keywordString = (JsonElement)iterator.next();
                    KeywordHighlighter.this.getKeywords().add(keywordString.getAsString());
                }

               if(callback != null)
                  callback.invoke();
            }
        });
    }

    /**
     * Only spans created by later applyHighlights calls use the new colour; spans already placed
     * keep theirs.
     */
    public final void setHighlightColor(int color) {
        this.highlightColor = color;
    }
}
