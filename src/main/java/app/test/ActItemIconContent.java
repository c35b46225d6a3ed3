/*
 * Supplies the content lambda that ActItemRow hands to IconButton. It keeps the resource id chosen
 * there and, on each call, loads it with painterResource and passes the painter, an empty content
 * description and a fixed tint to IconKt.a. invoke unboxes the two generic Compose arguments and
 * returns Unit.
 */
package app.test;

import Fb.Function2;

import K0.PainterResources_androidKt;

import T.IconKt;

import W.Composer;
import W.ComposerKt;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;

import b1.Dp;

import p0.Color;

import rb.Unit;

import u0.Painter;

final class ActItemIconContent implements Function2 {
    final int iconRes;

    ActItemIconContent(int iconRes) {
        this.iconRes = iconRes;
    }

    public final void drawIcon(Composer composerInstance, int slotIndex) {
        // Bit 0 of slotIndex forces a redraw. When bit 0 is clear, bit 1 is set and the composer
        // is skipping, as with slotIndex 2, the earlier output is kept; 0 or 3 draws again.
        if ((slotIndex & 3) == 2 && composerInstance.getSkipping()) {
            composerInstance.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-695177102, slotIndex, -1, "com.bratalia.pocketdols.activity.test.TestActCompose.ActItem.<anonymous>.<anonymous> (TestActCompose.kt:301)");
            }
            Painter icon = PainterResources_androidKt.painterResource(iconRes, composerInstance, 0);
            long tint = Color.Companion.e();
            IconKt.a(icon, "", SizeKt.o(Modifier.Companion, Dp.j(20)), tint, composerInstance, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public java.lang.Object invoke(Object p1, Object p2) {
        // p2 must be a Number; its int value is the flag word that drawIcon tests.
        drawIcon((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
