/*
 * Constraint callback that ties the video icon to the thumbnail reference. It links four of the
 * receiver's anchors to videoRef's anchors in fixed pairs: e() to d(), c() to c(), f() to e() and
 * a() to b().
 */
package app.feed.sheet;

import Gb.t_2;

import e1.D_2;
import e1.e_2;
import e1.f_2;
import e1.v_2;

final class FeedGridItemKt$VideoIconConstraint implements Fb.l_2 {
    final f_2 videoRef;

    FeedGridItemKt$VideoIconConstraint(f_2 videoRef) {
        this.videoRef = videoRef;
    }

    public final void constrainVideoIcon(e_2 $this$constrainAs) {
        t_2.h($this$constrainAs, "$this$constrainAs");
        // The mask 6 sets bits 1 and 2, so both 0.0F arguments take their defaults in each of the
        // four calls.
        D_2.a($this$constrainAs.e(), this.videoRef.d(), 0.0F, 0.0F, 6, null);
        D_2.a($this$constrainAs.c(), this.videoRef.c(), 0.0F, 0.0F, 6, null);
        v_2.a($this$constrainAs.f(), this.videoRef.e(), 0.0F, 0.0F, 6, null);
        v_2.a($this$constrainAs.a(), this.videoRef.b(), 0.0F, 0.0F, 6, null);
    }

    @Override
    public Object invoke(Object p1) {
        this.constrainVideoIcon((e_2) p1);
        return rb.N_2.a;
    }
}
