/*
 * Draws one favourite row. drawItem records which inputs changed and skips when the composer
 * allows it; otherwise it takes the entry at itemIndex and calls screen.ActItemRow in a replace
 * group. invoke unboxes the four generic arguments.
 */
package app.test;

import Fb.Function4;

import Gb.Lambda;

import W.Composer;
import W.ComposerKt;

import java.util.List;

import rb.Unit;

import z.LazyItemScope;

public final class ListItemRenderer extends Lambda implements Function4 {
    final List items;
	final TestActCompose screen;

	public ListItemRenderer(List $items, TestActCompose screen) {
		this.items = $items;
		this.screen = screen;
		super(4);
	}

	public final void drawItem(LazyItemScope listScope, int itemIndex, Composer composerInstance, int layoutFlags) {
		int updatedFlags;
		// With bits 1 and 2 clear the scope is compared here: 4 means changed, 2 unchanged. Bits 4
		// and 5 get 32 or 16 for the index below.
		if ((layoutFlags & 6) == 0) {
			updatedFlags = (composerInstance.changed(listScope) ? 4 : 2) | layoutFlags;
		} else {
			updatedFlags = layoutFlags;
		}

		if ((layoutFlags & 0x30) == 0) {
			updatedFlags |= composerInstance.changed(itemIndex) ? 32 : 16;
		}

		// The result must be 146 (2 | 16 | 128) with bit 0 clear. Bit 128 is never added here, so
		// it has to come in through layoutFlags; a changed index gives 32 instead of 16 and the
		// row is drawn.
		if ((updatedFlags & 0x93) == 146 && composerInstance.getSkipping()) {
			composerInstance.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-632812321, updatedFlags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
			}

			// Only ActItemEntry values may be in items, and itemIndex must be inside the list.
			TestActCompose.ActItemEntry actItem = (TestActCompose.ActItemEntry)items.get(itemIndex);

			composerInstance.startReplaceGroup(1605992335);
			screen.ActItemRow(actItem, composerInstance, 0);
			composerInstance.endReplaceGroup();
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
	}

	@Override
	public Object invoke(Object p1, Object p2, Object p3, Object p4) {
		this.drawItem((LazyItemScope) p1, ((Number) p2).intValue(), (Composer) p3, ((Number) p4).intValue());
		return Unit.INSTANCE;
	}
}
