/*
 * Exposes a fixed default limit of 4 through a static getter.
 */
package com.bratalia.pocketdols.chat;

public abstract class ConstantsHolder {
    private static final int DEFAULT_LIMIT = 4;

    public static final int getDefaultLimit() {
        return DEFAULT_LIMIT;
    }

}
