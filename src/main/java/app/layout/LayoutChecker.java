package app.layout;

import android.content.Context;

/**
 * Tells whether the device shows the tablet layout: a smallest screen width of 600dp or more.
 */
public final class LayoutChecker {
    public static final LayoutChecker INSTANCE = new LayoutChecker();

    private LayoutChecker() {
    }

    public final boolean isTabletLayout(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
