/*
 * Sizes itself to the drawable's aspect ratio at the width it is offered, and picks a matching
 * scale type for the chosen ScaleMode. Without a drawable of positive intrinsic size, the plain
 * ImageView measurement applies.
 */
package com.bratalia.pocket.lib.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 1. FIT_CENTER  2. CENTER_CROP(larger height)  3. FIT_CENTER(larger DrawableImage <-- return)
 */

public class DynamicImageView extends AppCompatImageView {

    private ScaleMode scaleMode = ScaleMode.FIT_CENTER;

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();

        if(d!=null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is taken from the spec whatever its mode. A 300x600 drawable at width 400
            // gives ceil(400*600/300) = 800.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());

            if (scaleMode == ScaleMode.FIT_CENTER) {
                setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (scaleMode == ScaleMode.CENTER_CROP_LARGER_HEIGHT) {
                // Results taller than they are wide are cut to a square and center-cropped, so the
                // 400x800 case becomes 400x400.
                if (height > width) {
                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                    height = width;
                } else {
                    setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            } else if(scaleMode == ScaleMode.FIT_CENTER_LARGER_DRAWABLE) {
                // A drawable narrower than the offered width is shown unscaled at its own size, so
                // a 300x600 drawable inside width 400 measures 300x600.
                if (width > d.getIntrinsicWidth()) {
                    setScaleType(ImageView.ScaleType.CENTER);
                    setMeasuredDimension(d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return;
                } else  {
                    setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }

            setMeasuredDimension(width, height);
        }
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public enum ScaleMode {
        FIT_CENTER,
        CENTER_CROP_LARGER_HEIGHT,
        FIT_CENTER_LARGER_DRAWABLE,
    }

    /**
     * The new mode takes effect at the next measure pass; this setter does not request one.
     */
    public void setType(ScaleMode mode) {
        scaleMode = mode;
    }
}
