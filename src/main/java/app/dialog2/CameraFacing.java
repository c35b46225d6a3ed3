/*
 * Two camera facings, Front and Back, with entries built once from values().
 */
package app.dialog2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CameraFacing {
    Front,
    Back;

    private static final EnumEntries<CameraFacing> entries = EnumEntriesKt.enumEntries(values());
}
