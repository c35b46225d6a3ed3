/*
 * Names the list modes the holder can show, each with a fixed integer value read through getValue.
 */
package app.contents.list;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentsViewType {
    NONE(-1),
    GRID(0),        // 그리드
    DETAIL(1),
    THUMB(2),
    MAIN(3);        // 카테고리별 목록
    
    private final int value;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    
    ContentsViewType(int value) { this.value = value; }
    
    public final int getValue() { return value; }
}
