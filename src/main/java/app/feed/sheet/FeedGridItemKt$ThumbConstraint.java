/*
 * Constraint callback for the loaded thumbnail image. Its body matches the placeholder callback,
 * but it applies thumbSize through j after anchoring to d().d() and d().c().
 */
package app.feed.sheet;

import Gb.t_2;

import e1.e_2;
import e1.s_2;

final class FeedGridItemKt$ThumbConstraint implements Fb.l_2 {
    final s_2 thumbSize;

    FeedGridItemKt$ThumbConstraint(s_2 thumbSize) {
        this.thumbSize = thumbSize;
    }

    public final void constrainThumb(e_2 $this$constrainAs) {
        t_2.h($this$constrainAs, "$this$constrainAs");
        e_2.h($this$constrainAs, $this$constrainAs.d().d(), $this$constrainAs.d().c(), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                124, null);
        $this$constrainAs.j(this.thumbSize);
        // i always receives s_2.a.a(); only j varies with the stored size.
        $this$constrainAs.i(s_2.a.a());
    }

    @Override
    public Object invoke(Object p1) {
        this.constrainThumb((e_2) p1);
        return rb.N_2.a;
    }
}
