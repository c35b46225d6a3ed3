/*
 * ViewPager2 transformer that shifts each page sideways in proportion to its position and sets an
 * equal X and Y scale.
 */
package app.calrerio;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class CardPageTransformer implements ViewPager2.PageTransformer {
    private final Context context;
    private final float MAX_SCALE;
    private final float MIN_SCALE;
    private final float OFFSET_INNER;
    private final float OFFSET_OUTER;

    public CardPageTransformer(Context context2) {
        Intrinsics.checkNotNullParameter(context2, "context");
        this.context = context2;
        this.MIN_SCALE = 0.9f;
        this.MAX_SCALE = 0.9f;
        // Offsets scale with screen width: at 1000 px wide, outer is 60 and inner is 20, so each
        // unit of position moves a page by 100 px.
        this.OFFSET_OUTER = ((float) context2.getResources().getDisplayMetrics().widthPixels) * 0.06f;
        this.OFFSET_INNER = ((float) context2.getResources().getDisplayMetrics().widthPixels) * 0.02f;
    }

    @Override
    public void transformPage(View view, float f) {
        Intrinsics.checkNotNullParameter(view, "page");
        // At 1000 px and position 0.5 this gives -50; negative positions give positive shifts.
        float f2 = -((this.OFFSET_INNER * 2.0f) + this.OFFSET_OUTER) * f;
        float f3 = (1.0f - Math.abs(f)) * f2;
        float f4 = this.MIN_SCALE;
        // MIN_SCALE and MAX_SCALE are both 0.9f, so the clamp yields 0.9 for every position,
        // whatever f3 is.
        float min = Math.min(Math.max(f4, f3 + f4), this.MAX_SCALE);
        view.setTranslationX(f2);
        view.setScaleX(min);
        view.setScaleY(min);
    }
}
