/*
 * Placement callback for the grid item's measure result. It keeps the measurer and the measured
 * children, and when invoked it passes both, with the layout receiver, to measurer.h.
 */
package app.feed.sheet;

import F0.a0_2;

import Gb.u_2;

import e1.z_2;

import java.util.List;

public final class FeedGridItemKt$MeasurePlacer extends u_2
implements Fb.l_2 {
    final z_2 measurer;
    final List measurables;

    public FeedGridItemKt$MeasurePlacer(z_2 measurer, List measurables) {
        super(1);
        this.measurer = measurer;
        this.measurables = measurables;
    }

    public final void placeChildren(a0_2.a_2 $this$layout) {
        this.measurer.h($this$layout, this.measurables);
    }

    @Override
    public Object invoke(Object p1) {
        this.placeChildren((a0_2.a_2) p1);
        // invoke must return an Object, so the shared rb.N_2.a value is returned.
        return rb.N_2.a;
    }
}
