/*
 * Checks KeywordHighlighter's two outputs. applyHighlights adds ForegroundColorSpans to editable
 * text and reports whether any keyword matched, and buildHighlighted returns an AnnotatedString
 * with span styles. Matching ignores case in both, a repeated call replaces spans rather than
 * adding more, and in the styled string overlapping matches are skipped.
 */
package com.bratalia.pocketdols.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.compose.ui.text.AnnotatedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forbidden-word marks of the mail input (ActMailChat) and the live chat input (VideoMenuJC). */
@RunWith(RobolectricTestRunner.class)
public class KeywordHighlighterTest {
    @Test
    public void marksEachOccurrenceInTheInputAndDoesNotStackOnTheNextChange() {
        KeywordHighlighter highlighter = new KeywordHighlighter();
        highlighter.getKeywords().add("bad");
        SpannableStringBuilder text = new SpannableStringBuilder("bad words, so BAD");

        assertTrue(highlighter.applyHighlights(0, text));
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // "bad words, so " is 14 characters long, so the uppercase BAD starts at 14; the lowercase
        // keyword matches it regardless of case.
        assertEquals(14, text.getSpanStart(spans[1]));

        // A second pass over unchanged text still leaves exactly two spans, so earlier spans are
        // removed before new ones are added.
        assertTrue(highlighter.applyHighlights(0, text));
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);

        text.replace(0, text.length(), "fine");
        // Once the text becomes "fine" nothing matches: the call returns false and the old spans
        // are gone.
        assertFalse(highlighter.applyHighlights(0, text));
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void marksAnInputWhoseFirstOccurrenceDiffersInCase() {
        KeywordHighlighter highlighter = new KeywordHighlighter();
        highlighter.getKeywords().add("bad");
        SpannableStringBuilder text = new SpannableStringBuilder("BAD words, so bad");

        // The first occurrence is uppercase, and both occurrences are still marked.
        assertTrue(highlighter.applyHighlights(0, text));
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void stylesTheMatchesLeftToRightAndSkipsOverlaps() {
        KeywordHighlighter highlighter = new KeywordHighlighter();
        highlighter.getKeywords().add("abc");
        highlighter.getKeywords().add("ab");
        highlighter.getKeywords().add("d+");

        AnnotatedString shown = highlighter.buildHighlighted("xABcd+ab");

        // The text is unchanged; only styles are added.
        assertEquals("xABcd+ab", shown.getText());
        assertEquals(3, shown.getSpanStyles().size());
        // ABc matches abc from 1 to 4; ab also matches at 1, overlaps it and is skipped.
        assertEquals(1, shown.getSpanStyles().get(0).getStart());
        assertEquals(4, shown.getSpanStyles().get(0).getEnd());
        // The span from 4 to 6 covers both characters of d+, so the plus is matched literally, not
        // as a pattern.
        assertEquals(4, shown.getSpanStyles().get(1).getStart());
        assertEquals(6, shown.getSpanStyles().get(1).getEnd());
        // The lowercase ab at 6 is the third span, since spans come in order of position.
        assertEquals(6, shown.getSpanStyles().get(2).getStart());
    }
}
