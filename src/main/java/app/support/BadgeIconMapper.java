package app.support;

public final class BadgeIconMapper {
    public static final BadgeIconMapper INSTANCE = new BadgeIconMapper();
    private static final int[] ICON_RES_IDS = {2131231348, 2131231349, 2131231350, 2131231351, 2131231352, 2131231353, 2131231354, 2131231355, 2131231356, 2131231357};
    public static final int $stable = 8;

    private BadgeIconMapper() {
    }

    // One icon per block of ten, capped at the last icon.
    public final int iconFor(int i) {
        // For example, 37 maps to index 3 and 150 to 9. Every value from -9 to 9 maps to index 0.
        int i2 = i / 10;
        if (i2 > 9) {
            i2 = 9;
        }
        return ICON_RES_IDS[i2];
    }
}
