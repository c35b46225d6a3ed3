/*
 * Draws one cell of the full grid. drawGridItem works out which inputs changed and skips the cell
 * when the composer allows it; otherwise it fetches the entry at itemIndex and hands it to
 * screen.ActItemRow inside a replace group. invoke unboxes the four generic arguments.
 */
package app.test;

import A.LazyGridItemScope;

import Fb.Function4;

import Gb.Lambda;

import W.Composer;
import W.ComposerKt;

import java.util.List;

import rb.Unit;

public final class GridItemRenderer extends Lambda implements Function4 {
   final List items;
   final TestActCompose screen;

   public GridItemRenderer(List $items, TestActCompose screen) {
      this.items = $items;
      this.screen = screen;
      super(4);
   }

   public final void drawGridItem(LazyGridItemScope gridScope, int itemIndex, Composer composerInstance, int layoutFlags) {
      int updatedFlags;
      // When bits 1 and 2 are both clear, the caller sent no change information for the scope, so
      // it is compared here and recorded as 4 (changed) or 2 (unchanged).
      if ((layoutFlags & 6) == 0) {
         updatedFlags = (composerInstance.changed(gridScope) ? 4 : 2) | layoutFlags;
      } else {
         updatedFlags = layoutFlags;
      }

      // Bits 4 and 5 do the same for itemIndex: 32 means changed, 16 unchanged.
      if ((layoutFlags & 0x30) == 0) {
         updatedFlags |= composerInstance.changed(itemIndex) ? 32 : 16;
      }

      // 0x93 keeps bits 0, 1, 4 and 7, and skipping needs 146. That means force bit 0 clear, scope
      // unchanged (2), index unchanged (16) and bit 128, which this method never sets, so it must
      // already be in layoutFlags. For example, layoutFlags 128 with nothing changed gives 146.
      if ((updatedFlags & 0x93) == 146 && composerInstance.getSkipping()) {
         composerInstance.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(699646206, updatedFlags, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)");
         }

         // The cast assumes items holds only ActItemEntry values, and the index from the grid must
         // lie inside items.
         TestActCompose.ActItemEntry actItem = (TestActCompose.ActItemEntry)this.items.get(itemIndex);

         composerInstance.startReplaceGroup(-906335631);
         this.screen.ActItemRow(actItem, composerInstance, 0);
         composerInstance.endReplaceGroup();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

   }

   @Override
   public Object invoke(Object p1, Object p2, Object p3, Object p4) {
      this.drawGridItem((LazyGridItemScope) p1, ((Number) p2).intValue(), (Composer) p3, ((Number) p4).intValue());
      return Unit.INSTANCE;
   }
}
