/*
 * Constraint callback that FeedGridItem caches for the placeholder drawable, keyed on the
 * thumbnail size. Invoking it anchors the receiver and then applies placeholderSize through j and
 * s_2.a.a() through i.
 */
package app.feed.sheet;

import Gb.t_2;

import e1.e_2;
import e1.s_2;

final class FeedGridItemKt$PlaceholderConstraint implements Fb.l_2 {
    final s_2 placeholderSize;

    FeedGridItemKt$PlaceholderConstraint(s_2 placeholderSize) {
        this.placeholderSize = placeholderSize;
    }

    public final void constrainPlaceholder(e_2 $this$constrainAs) {
        t_2.h($this$constrainAs, "$this$constrainAs");
        // The mask 124 sets bits 2 to 6 (4+8+16+32+64), so all five 0.0F arguments take their
        // defaults.
        e_2.h($this$constrainAs, $this$constrainAs.d().d(), $this$constrainAs.d().c(), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                124, null);
        $this$constrainAs.j(this.placeholderSize);
        $this$constrainAs.i(s_2.a.a());
    }

    @Override
    public Object invoke(Object p1) {
        this.constrainPlaceholder((e_2) p1);
        return rb.N_2.a;
    }
}
