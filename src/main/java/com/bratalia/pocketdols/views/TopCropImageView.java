/*
 * An image view that scales its drawable through a matrix so the image stays anchored to its top
 * edge. It computes the scale and horizontal offset once per drawable size and reuses them across
 * layouts. setFrame tracks the tallest frame height seen and fits the image to that height rather
 * than the current one, so a view that shrinks keeps the same scale. The cache resets when the
 * drawable's intrinsic size changes. setFrameMaxHeight overwrites the tracked height, which
 * affects the fit only while no scale is cached.
 */
package com.bratalia.pocketdols.views;


import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

  public final class TopCropImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * The cached scale and offset; -1 means not yet computed.
     */
    private float scale;
    private float translateX;
    /**
     * Largest b - t seen since the drawable size last changed.
     */
    private int frameMaxHeight;
    /**
     * Intrinsic size the cache was computed for; -1 until the first frame with a drawable.
     */
    private int drawableWidth;
    private int drawableHeight;

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX mode is needed for the matrix set in setFrame to take effect.
        setScaleType(ScaleType.MATRIX);
        scale = -1.0f;
        translateX = -1.0f;
        drawableWidth = -1;
        drawableHeight = -1;
    }

    public int getFrameMaxHeight() {
        return frameMaxHeight;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() != null) {
            int drawableWidth = getDrawable().getIntrinsicWidth();
            int drawableHeight = getDrawable().getIntrinsicHeight();
            if (this.drawableWidth != drawableWidth || this.drawableHeight != drawableHeight) {
                frameMaxHeight = 0;
                scale = -1.0f;
                translateX = -1.0f;
                this.drawableWidth = drawableWidth;
                this.drawableHeight = drawableHeight;
            }
            if (frameMaxHeight < b - t) frameMaxHeight = b - t;
            float scale;
            // wider images fill the height and are centered horizontally, others fit the width
            if (this.scale < 0.0f) {
                int width = r - l;
                // Cross-multiplying compares aspect ratios without division. Example: a 200x100
                // drawable in a 300x200 frame gives 40000 > 30000, so scale is 2, width 400,
                // translateX -50. A 100x200 drawable gives 20000 < 60000, so scale is 3 and the
                // bottom is cropped.
                if(drawableWidth * frameMaxHeight > width * drawableHeight) {
                    this.scale = (float) frameMaxHeight / drawableHeight;
                    translateX = (width - (this.scale * drawableWidth)) * (float) 0.5;
                } else {
                    this.scale = (float) width / drawableWidth;
                    translateX = 0.0f;
                }
            }

            Matrix dst = getImageMatrix();
            scale = this.scale;
            dst.setScale(scale, scale);
            // The offset is rounded to whole pixels, and a vertical offset of 0 keeps the top edge
            // fixed.
            dst.postTranslate(Math.round(translateX), 0.0f);
            setImageMatrix(dst);
        }
        // The matrix is updated before the base class applies the new frame; without a drawable
        // nothing is cached.
        return super.setFrame(l, t, r, b);
    }
    public void setFrameMaxHeight(int frameMaxHeight) {
        this.frameMaxHeight = frameMaxHeight;
    }
}
