/*
 * Matches a search string against text where each search character that is a Korean initial
 * consonant also matches any precomposed Hangul syllable starting with that consonant, while every
 * other character must match exactly. containsIgnoreCase adds a case-insensitive plain substring
 * check as a fallback.
 */
package app.layout;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.Locale;

public final class HangulMatcher {
    public static final HangulMatcher instance = new HangulMatcher();
    private static final Character[] chosungs = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

    private HangulMatcher() {
    }

    private final char toChosung(char ch) {
        // Precomposed syllables run from '가' in blocks of 21 vowels times 28 finals, so 588
        // syllables share each initial; e.g. '나' is 1176 past '가', index 2, 'ㄴ'. The caller must
        // pass a syllable.
        return chosungs[(ch - '가') / (21 * 28)];
    }

    private final boolean isChosung(char ch) {
        return ArraysKt.contains(chosungs, Character.valueOf(ch));
    }

    private final boolean isHangulSyllable(char ch) {
        // The upper bound is exclusive, one past the last precomposed syllable.
        return '가' <= ch && ch < '\ud7a4';
    }

    public final boolean containsChosung(String based, String search) {
        Intrinsics.checkNotNullParameter(based, "based");
        Intrinsics.checkNotNullParameter(search, "search");
        int length = based.length() - search.length();
        int length2 = search.length();
        if (length < 0) {
            return false;
        }
        for (int i = 0; i <= length; i++) {
            int i2;
            for (i2 = 0; i2 < length2; i2++) {
                // A position fails unless the search char is an initial and the syllable in based
                // starts with it, or the two chars are identical; e.g. 'ㅎㄱ' matches at the start
                // of '한국'.
                if (!((isChosung(search.charAt(i2)) && isHangulSyllable(based.charAt(i + i2)) && toChosung(based.charAt(i + i2)) == search.charAt(i2)) || based.charAt(i + i2) == search.charAt(i2))) {
                    break;
                }
            }
            if (i2 == length2) {
                return true;
            }
        }
        return false;
    }

    public final boolean containsIgnoreCase(String based, String search) {
        Intrinsics.checkNotNullParameter(based, "based");
        Intrinsics.checkNotNullParameter(search, "search");
        // Initial matching itself is case-sensitive; lower-casing with the default locale applies
        // only to the fallback check.
        return containsChosung(based, search) || StringsKt.contains(based.toLowerCase(Locale.getDefault()), search.toLowerCase(Locale.getDefault()), false);
    }
}
