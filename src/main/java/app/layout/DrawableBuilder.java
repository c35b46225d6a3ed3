/*
 * Builds GradientDrawable backgrounds through chained setters on one shared builder that is
 * created on first use. Callers set a solid colour or a gradient plus corner radii, then call
 * build. The instance and its fields are shared, so settings carry over between builds and a
 * caller should call reset first. Gradient mode, once set, stays on until reset.
 */
package app.layout;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Collection;

public final class DrawableBuilder {

    /**
     * Volatile, so the double-checked creation in Companion hands other threads a fully built
     * object.
     */
    private static volatile DrawableBuilder instance;

    public static final Companion Companion = new Companion();

    private Integer solidColor;
    private Integer strokeColor;
    private Integer strokeWidth;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomLeft;
    private float radiusBottomRight;
    private int[] colors;
    private GradientDrawable.Orientation orientation;

    private Boolean useGradient = Boolean.FALSE;

    public final DrawableBuilder setGradient(GradientDrawable.Orientation orientation, int[] colors) {
        this.useGradient = Boolean.TRUE;
        this.orientation = orientation;
        this.colors = colors;
        return this;
    }

    public final DrawableBuilder setGradient(GradientDrawable.Orientation orientation, Integer... colors) {
        // Unboxes the varargs into an int[] so both overloads store the same form.
        return setGradient(orientation, CollectionsKt.toIntArray((Collection) ArraysKt.asList(colors)));
    }

    public final DrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public final DrawableBuilder setCornerRadius(float radius) {
        radiusTopLeft = radius;
        radiusTopRight = radius;
        radiusBottomLeft = radius;
        radiusBottomRight = radius;
        return this;
    }

    public final DrawableBuilder setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radiusTopLeft = topLeft;
        radiusTopRight = topRight;
        radiusBottomLeft = bottomLeft;
        radiusBottomRight = bottomRight;

        return this;
    }

    public final DrawableBuilder reset() {
        solidColor = null;
        strokeColor = null;
        strokeWidth = null;
        radiusTopLeft = 0f;
        radiusTopRight = 0f;
        radiusBottomLeft = 0f;
        radiusBottomRight = 0f;

        useGradient = Boolean.FALSE;
        // Restores the top-left-to-bottom-right default; before the first reset or setGradient,
        // the orientation is null.
        orientation = GradientDrawable.Orientation.TL_BR;
        colors = null;

        return this;
    }

    public final Drawable build() {
        // Each corner takes an x and a y radius, eight values in all; with setCornerRadii(4, 8,
        // 12, 16), bottom-right 16 comes before bottom-left 12 in the array.
        GradientDrawable gradientDrawable = new GradientDrawable();

        // Gradient mode ignores the solid colour and stroke; the rectangle branch applies only the
        // values that were set.
        if (Boolean.TRUE.equals(useGradient)) {
            gradientDrawable.setOrientation(orientation);
            gradientDrawable.setColors(colors);
        }
        else {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            if (solidColor != null) {
                gradientDrawable.setColor(solidColor);
            }
            if (strokeWidth != null) {
                gradientDrawable.setStroke(strokeWidth, strokeColor);
            }
        }
        // corner order: top-left, top-right, bottom-right, bottom-left
        gradientDrawable.setCornerRadii(new float[]{
                radiusTopLeft, radiusTopLeft,
                radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight,
                radiusBottomLeft, radiusBottomLeft});

        return gradientDrawable;
    }

    public static final class Companion {

        private Companion() {}

        /**
         * The unlocked read skips the lock once the builder exists, and the second read inside the
         * lock stops two threads from each creating one.
         */
        public final DrawableBuilder getInstance() {
            DrawableBuilder builder = instance;
            if (builder == null) {
                synchronized (this) {
                    builder = instance;
                    if (builder == null) {
                        builder = new DrawableBuilder();
                        instance = builder;
                    }
                }
            }
            return builder;
        }
    }
}
