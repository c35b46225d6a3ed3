/*
 * Sizes an image view from its drawable's aspect ratio, taking the width from the measure spec.
 * The chosen ScaleMode decides how the height is limited and which ImageView scale type is set
 * during measurement.
 */
package common.lib.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public final class DynamicImageView extends AppCompatImageView {
    /**
     * Read on each measure pass, so a change made through setType shows on the next layout.
     */
    private ScaleMode scaleMode = ScaleMode.FIT_CENTER;

    public DynamicImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNull(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height keeps the drawable's ratio and is rounded up. For example, a width of 1080
            // and a 400x300 drawable give ceil(810.0) = 810.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            if (scaleMode == ScaleMode.FIT_CENTER) {
                setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (scaleMode == ScaleMode.CENTER_CROP_LARGER_HEIGHT) {
                // Example: a 300x600 drawable at a width of 1080 gives a height of 2160. That
                // exceeds the width, so the height is capped to 1080 and the image is
                // center-cropped into a square.
                if (height > width) {
                    height = width;
                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            } else if (scaleMode == ScaleMode.FIT_CENTER_LARGER_DRAWABLE) {
                // Example: a width of 1080 against a 400-wide drawable measures the view at the
                // drawable's own 400x300 and shows it unscaled.
                if (width > drawable.getIntrinsicWidth()) {
                    setScaleType(ImageView.ScaleType.CENTER);
                    setMeasuredDimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return;
                }
                setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            setMeasuredDimension(width, height);
            return;
        }
        // With no drawable, the platform's default measuring applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public final void setType(ScaleMode type) {
        scaleMode = type;
    }

    /**
     * 图片的显示方式；
     * FIT_CENTER,        按原比例展示，宽度撑满本view
     * CENTER_CROP_LARGER_HEIGHT,       按比例算出的高度大于宽度时，以正方形居中裁剪
     * FIT_CENTER_LARGER_DRAWABLE,  如果本view的宽度大于原图的宽度，按原图大小居中展示，不拉伸
     */
    public enum ScaleMode {
        FIT_CENTER,
        CENTER_CROP_LARGER_HEIGHT,
        FIT_CENTER_LARGER_DRAWABLE;
    }
}
