package com.bratalia.pocket.lib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bratalia.pocketdols.R;

/**
 * Draws its drawable's bitmap clipped to a circle, optionally inside a colored border ring and
 * with a drop shadow, all sized from the measured width. onMeasure stores the inner diameter and
 * height, which onDraw and the next measure reuse. onDraw reloads the bitmap from the drawable on
 * every pass. The border and the shadow share one Paint, created lazily by whichever setter runs
 * first.
 */
public class CircleImageView extends AppCompatImageView {

    private int borderWidth = 0;
    private float shadowRadius = 0;

    private Bitmap bitmap;
    private Paint bitmapPaint;

    private Paint borderPaint;
    private BitmapShader shader;
    /**
     * Width minus both borders; it is set in onMeasure and read by onDraw and by measureWidth when
     * the width is not exact.
     */
    private int diameter;
    private int height;



    public CircleImageView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initAttributes(context, attrSet);
    }

    private void initAttributes(final Context context, final AttributeSet aset) {
        if (aset != null) {
            final TypedArray attributes = context.obtainStyledAttributes(aset, R.styleable.CircleImageView);

            // A border color, defaulting to white, is only read when the border width is positive.
            borderWidth = attributes.getDimensionPixelSize(R.styleable.CircleImageView_borderWidth, borderWidth);
            if (borderWidth > 0) {
                int defaultBorderColor = Color.WHITE;
                int borderColor = attributes.getColor(R.styleable.CircleImageView_borderColor, defaultBorderColor);
                setBorderWidth(borderWidth).setBorderColor(borderColor);
            }

            // Shadow offsets default to 0 and 2 and the shadow color to black; all of them are
            // skipped when the radius is 0.
            float shadowRadius = attributes.getDimensionPixelSize(R.styleable.CircleImageView_shadowRadius, 0);
            if (shadowRadius > 0) {
                float  offsetX       = 0f;
                float  offsetY       = 2f;
                int    defaultColor  = Color.BLACK;

                offsetX      = attributes.getFloat (R.styleable.CircleImageView_shadowDx, offsetX);
                offsetY      = attributes.getFloat (R.styleable.CircleImageView_shadowDy, offsetY);
                defaultColor = attributes.getColor (R.styleable.CircleImageView_shadowColor, defaultColor);
                setShadow(shadowRadius,offsetX, offsetY,  defaultColor);
            }
            attributes.recycle();
        }

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // A software layer lets the shadow layer set on borderPaint show on drawn circles.
        // borderPaint is still null here if no border or shadow was set.
        setLayerType(AppCompatImageView.LAYER_TYPE_SOFTWARE, borderPaint);
        invalidate();
    }

    private void loadBitmap() {
        // The drawable must be a BitmapDrawable; a null drawable leaves the previously loaded
        // bitmap unchanged.
        BitmapDrawable bitmapDrawable = (BitmapDrawable)getDrawable();

        if (bitmapDrawable != null) {
            bitmap = bitmapDrawable.getBitmap();
        }
    }

    private int measureHeight(int heightMeasureSpec, int widthMeasureSpec) {
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Modes other than EXACTLY fall back to the height from the previous measure. An exact 100
        // px spec yields 102.
        int result = (specModeHeight == MeasureSpec.EXACTLY) ? specSizeHeight : height;

        return result + 2;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specModeWidth = MeasureSpec.getMode(measureSpec);
        int specSizeWidth = MeasureSpec.getSize(measureSpec);
        // Modes other than EXACTLY reuse the diameter from the previous measure, which is 0 before
        // the first one.
        result = (specModeWidth == MeasureSpec.EXACTLY) ? specSizeWidth : diameter;
        return result;
    }

    public CircleImageView setBorderColor(int borderColor) {
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
        }

        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }

        return this;
    }

    public CircleImageView setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;

        if (borderPaint == null && this.borderWidth > 0) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
        }

        return this;
    }

    public CircleImageView setShadow(float radius, float dx, float dy, int color) {
        shadowRadius = radius;

        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
        }

        borderPaint.setShadowLayer(radius, dx, dy, color);

        return this;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        loadBitmap();

        if (bitmap == null) {
            return;
        }

        // The bitmap is stretched to the whole canvas on each draw, and CLAMP repeats its edge
        // pixels beyond that.
        shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, canvas.getWidth(),canvas.getHeight(), false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);

        int cxy = diameter / 2;

        // The border circle is drawn first, around the same center, and the bitmap circle on top
        // is borderWidth smaller, which leaves a ring. For width 100, border 4 and shadow 0, the
        // center is 50, the ring radius 50 and the image radius 46.
        if (borderPaint != null) {
            canvas.drawCircle((cxy + borderWidth), (cxy + borderWidth), (cxy + borderWidth - shadowRadius), borderPaint);
        }

        canvas.drawCircle((cxy + borderWidth), (cxy + borderWidth), (cxy - shadowRadius), bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec, widthMeasureSpec);

        // Removing both borders makes diameter the size of the image circle; onDraw adds the
        // border back around it.
        diameter = measureWidth - (borderWidth * 2);
        height     = measuredHeight - (borderWidth * 2);

        setMeasuredDimension(measureWidth, measuredHeight);
    }
}
