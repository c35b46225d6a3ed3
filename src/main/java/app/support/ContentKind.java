/*
 * Enumerates the content kinds, each with a fixed lowercase string returned by getValue. The
 * string can differ from the constant's name: CONTENT maps to "contents" and SECRET_MAIL_ROOM to
 * "secret".
 */
package app.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentKind {
    FEED("feed"),
    CONTENT("contents"),
    COMMENT("comment"),
    MEDIA_COMMENT("media_comment"),
    VOTE_COMMENT("vote_comment"),
    PURCHASE("purchase"),
    SECRET_MAIL_ROOM("secret");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ContentKind(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
