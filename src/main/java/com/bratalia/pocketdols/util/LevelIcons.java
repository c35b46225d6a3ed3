package com.bratalia.pocketdols.util;

import com.bratalia.pocketdols.R;

/** The badge of a member level (0 to 9; a higher level shows the top badge). */
public final class LevelIcons {

    private static final int[] BADGES = {R.drawable.badge_level_0, R.drawable.badge_level_1, R.drawable.badge_level_2,
            R.drawable.badge_level_3, R.drawable.badge_level_4, R.drawable.badge_level_5, R.drawable.badge_level_6,
            R.drawable.badge_level_7, R.drawable.badge_level_8, R.drawable.badge_level_9};

    private LevelIcons() {
    }

    public static int getIcon(int level) {
        return BADGES[Math.max(0, Math.min(level, BADGES.length - 1))];
    }
}
