/*
 * A TextureView that, once given a width-to-height ratio, measures itself to the largest size with
 * that ratio that fits inside the space its parent offers. setAspectRatio stores the ratio and
 * requests a layout, which makes onMeasure apply it.
 */
package common.lib.imagepicker.camera;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public final class AutoFitTextureView extends TextureView {
    public static final Companion Companion = new Companion(null);
    private int ratioHeight;
    private int ratioWidth;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    protected AutoFitTextureView() {
        super(null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero in either part means no ratio was set, so the view takes the full spec sizes;
        // this also avoids dividing by zero.
        if (this.ratioWidth == 0 || this.ratioHeight == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // With ratio 3:4 and a 1080x1920 spec, 3*1920/4 = 1440 exceeds 1080, so the height becomes
        // 4*1080/3 = 1440. With a 1080x1200 spec, 3*1200/4 = 900 fits, giving 900x1200. Integer
        // division truncates.
        if (width < ((this.ratioWidth * height) / this.ratioHeight)) {
            setMeasuredDimension(width, (this.ratioHeight * width) / this.ratioWidth);
        } else {
            setMeasuredDimension((this.ratioWidth * height) / this.ratioHeight, height);
        }
    }
}
