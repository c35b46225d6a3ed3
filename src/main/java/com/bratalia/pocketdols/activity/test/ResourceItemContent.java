/*
 * Draws one cell of ActSVGTest's drawable grid. The lazy grid calls it with a cell index; it reads
 * that element of items and hands it to ResourceItemUI on test. items is the snapshot list svgGrid
 * received, so index must lie within it, or List.get throws.
 */
package com.bratalia.pocketdols.activity.test;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class ResourceItemContent extends Lambda implements Function4 {
    final List items;
    final ActSVGTest test;

    public ResourceItemContent(List $items, ActSVGTest $test) {
        super(4);
        this.items = $items;
        this.test = $test;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        invoke((LazyGridItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyGridItemScope $this$items, int index, Composer $composer, int $changed) {
        int $dirty = $changed;
        // The scope slot (bits 1 to 3) and the index slot (bits 4 to 6) are filled by comparison
        // when the caller left them unknown, using 4 or 32 for changed and 2 or 16 for same.
        if (($changed & 6) == 0) {
            $dirty |= $composer.changed($this$items) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer.changed(index) ? 32 : 16;
        }
        // 147 keeps the force bit, both "unchanged" bits and bit 128. The cell skips only when
        // they read 146 and the composer allows skipping; otherwise it draws.
        if (($dirty & 147) != 146 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(699646206, $dirty, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)");
            }
            String item = (String) this.items.get(index);
            $composer.startReplaceGroup(665909779);
            // Passes mask 0, so ResourceItemUI compares item and the activity itself.
            this.test.ResourceItemUI(item, $composer, 0);
            $composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }
}
