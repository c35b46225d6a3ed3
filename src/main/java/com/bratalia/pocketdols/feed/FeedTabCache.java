package com.bratalia.pocketdols.feed;

import app.support.PrefStore;

/**
 * The feed tabs' "new" tags of a group (FrmIdolFeed): the count of each filter type the user saw last, kept in the
 * app's preferences; a tab shows its tag while the server's count is above the one seen.
 */
public final class FeedTabCache {

    private FeedTabCache() {
    }

    private static String key(String filterType, int groupNo) {
        return "feed_tab_" + filterType + "_" + groupNo;
    }

    /** True when the count is known (not negative) and above the last one saved. */
    public static boolean isTabVisible(String filterType, int groupNo, int count) {
        return count >= 0 && count > PrefStore.getInt(key(filterType, groupNo), 0);
    }

    public static void saveTabCount(String filterType, int groupNo, int count) {
        PrefStore.putInt(key(filterType, groupNo), count);
    }
}
