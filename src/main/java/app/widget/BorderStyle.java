/*
 * Holds the colors, stroke width, corner radius and tint colors of a view border, and paints that
 * border onto a Canvas. The setters only store values. initPaints turns the stored colors into
 * Paint objects, so it must run after the setters and again after any later change, or draw keeps
 * using the old paints. draw picks the normal or selected paint pair by state and hands each paint
 * to drawBorder, which draws a rectangle or a rounded rectangle. A color of 0 leaves its paint
 * null, and that layer is then skipped.
 */
package app.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * BorderStyle 类用于控制视图的边框样式，包括颜色、宽度和圆角等
 */
public final class BorderStyle {
    public static final Companion Companion = new Companion(null);

    /**
     * Colors are packed ARGB ints, and 0 is treated as unset by initPaints and
     * createTintStateList.
     */
    private int backgroundColor;
    private int selectedBackgroundColor;
    private int strokeColor;
    private int selectedStrokeColor;
    /**
     * Stroke width in pixels; initPaints copies it into both stroke paints, and draw halves it to
     * inset the drawing rectangle.
     */
    private int strokeWidth;
    private int tintColor;
    private int tintPressedColor;
    /**
     * Corner radius in pixels; 0 selects square corners in drawBorder.
     */
    private int cornerRadius;

    private Paint backgroundPaint;
    private Paint selectedBackgroundPaint;
    private Paint selectedStrokePaint;
    private Paint strokePaint;
    private Paint defaultPaint;
    /**
     * Recomputed from strokeWidth by each draw call.
     */
    private int strokeInset;

    /**
     * 内部工具方法：按当前样式绘制一层边框（圆角或矩形）。
     *
     * @param canvas 画布
     * @param rect   绘制区域
     * @param which  使用的画笔（已含颜色/宽度设置）
     */
    private final void drawBorder(Canvas canvas, RectF rect, int cornerRadius, Paint which) {
        // A null paint means its color was 0 or initPaints has not run, so the layer is skipped
        // without error.
        if (which != null) {
            if (cornerRadius == 0) {
                // The join is set on the passed paint at every call, so one paint switches between
                // miter and round joins depending on cornerRadius.
                which.setStrokeJoin(Paint.Join.MITER);
                canvas.drawRect(rect, which);
            } else {
                which.setStrokeJoin(Paint.Join.ROUND);
                float r = (float) cornerRadius;
                // The same radius is used for x and y, which gives circular corners.
                canvas.drawRoundRect(rect, r, r, which);
            }
        }
    }

    /**
     * 在指定画布上绘制当前边框样式。
     *
     * @param canvas  画布
     * @param width   视图宽度（像素）
     * @param height  视图高度（像素）
     * @param isPressed 是否处于按下状态
     * @param isSelected 是否处于选中状态
     */
    public final void draw(Canvas canvas, int width, int height, boolean isPressed, boolean isSelected) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        
        // 使用保存的strokeWidth计算strokeInset
        strokeInset = strokeWidth / 2;
        // Strokes are centred on the path, so insetting by half the width keeps them inside the
        // view. For example, strokeWidth 5 gives an inset of 2 by integer division, and a 100x40
        // view gets the rect (2, 2, 98, 38). The fill layers use the same inset rect.
        RectF rect = new RectF(strokeInset, strokeInset, width - strokeInset, height - strokeInset);

        // isSelected 有最高优先级：处于选中态时始终使用选中态样式（即使按下）
        if (isSelected) {
            // 选中态：始终使用选中态画笔（即使按下也偏向选中态表现）
            drawBorder(canvas, rect, cornerRadius, selectedBackgroundPaint);
            // The background is drawn first so the stroke sits on top; the stroke layer is skipped
            // when the width is 0 or negative.
            if (strokeWidth > 0) {
                drawBorder(canvas, rect, cornerRadius, this.selectedStrokePaint);
            }
        } else if (isPressed) {
            // 按下但非选中：使用选中态的背景/stroke 作为按下高亮
            drawBorder(canvas, rect, cornerRadius, selectedBackgroundPaint);
            if (strokeWidth > 0) {
                drawBorder(canvas, rect, cornerRadius, this.selectedStrokePaint);
            }
        } else {
            // 普通状态
            drawBorder(canvas, rect, cornerRadius, backgroundPaint);
            // The normal state uses the paints that initPaints builds from backgroundColor and
            // strokeColor.
            if (strokeWidth > 0) {
                drawBorder(canvas, rect, cornerRadius, strokePaint);
            }
        }
    }

    /**
     * BorderStyle相关getter方法
     */
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final int getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public final int getCornerRadius() {
        return cornerRadius;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    public final int getSelectedStrokeColor() {
        return selectedStrokeColor;
    }

    public final int getStrokeWidth() {
        return strokeWidth;
    }
    
    public final int getTintColor() {
        return tintColor;
    }
    
    public final int getTintPressedColor() {
        return tintPressedColor;
    }
    
    /**
     * 根据当前 BorderStyle 的 tintColor/tintPressedColor 创建用于视图 tint 的 ColorStateList。
     * 如果 tintColor 或 tintPressedColor 未设置则返回 null。
     *
     * @param stateAttr 与 pressed 一同使用 tintPressedColor 的状态属性
     * @return ColorStateList 或 null
     */
    public final ColorStateList createTintStateList(int stateAttr) {
        // Both colors must be nonzero, or the caller gets null. Otherwise ViewUtils maps pressed
        // or stateAttr to tintPressedColor and every other state to tintColor.
        if (this.tintColor == 0 || this.tintPressedColor == 0) return null;
        return ViewUtils.INSTANCE.createStateColorsWithTint(stateAttr, this.tintColor, this.tintPressedColor);
    }

    /**
     * 初始化 Paint 对象
     */
    public final void initPaints() {
        // 创建背景画笔
        if (this.backgroundColor == 0) {
            this.backgroundPaint = null;
        } else {
            // A fresh Paint replaces any earlier one, so calling initPaints again picks up changed
            // colors.
            Paint p = new Paint();
            this.backgroundPaint = p;
            Intrinsics.checkNotNull(p);
            p.setStyle(Paint.Style.FILL);
            p.setColor(this.backgroundColor);
            p.setAntiAlias(true);
        }

        // 创建边框画笔
        if (this.strokeColor == 0) {
            this.strokePaint = null;
        } else {
            Paint p = new Paint();
            this.strokePaint = p;
            Intrinsics.checkNotNull(p);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(this.strokeColor);
            // The width is copied now, so a later setStrokeWidth reaches this paint only after
            // initPaints runs again.
            p.setStrokeWidth(this.strokeWidth);
            p.setAntiAlias(true);
            p.setDither(true);
            p.setStrokeJoin(Paint.Join.ROUND);
        }

        // 创建选中状态背景画笔
        if (this.selectedBackgroundColor == 0) {
            this.selectedBackgroundPaint = null;
        } else {
            Paint p = new Paint();
            this.selectedBackgroundPaint = p;
            Intrinsics.checkNotNull(p);
            p.setStyle(Paint.Style.FILL);
            p.setColor(this.selectedBackgroundColor);
            p.setAntiAlias(true);
        }

        // 创建选中状态边框画笔
        if (selectedStrokeColor == 0) {
            selectedStrokePaint = null;
        } else {
            Paint p = new Paint();
            this.selectedStrokePaint = p;
            Intrinsics.checkNotNull(p);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(this.selectedStrokeColor);
            p.setStrokeWidth(this.strokeWidth);
            p.setAntiAlias(true);
            p.setDither(true);
            p.setStrokeJoin(Paint.Join.ROUND);
        }

        // 创建默认抗锯齿画笔
        Paint p = new Paint();
        // This paint carries only anti-aliasing and is not counted by hasAnyPaint.
        this.defaultPaint = p;
        Intrinsics.checkNotNull(p);
        p.setAntiAlias(true);
    }

    /**
     * 检查是否有任何 BorderStyle 的 paint 被创建
     */
    public final boolean hasAnyPaint() {
        // Returns false before initPaints has run, or when all four border colors are 0.
        return this.backgroundPaint != null || strokePaint != null || selectedBackgroundPaint != null || selectedStrokePaint != null;
    }
    
    // === Setter 方法 ===
    
    public final void setBackgroundColor(int color) {
        backgroundColor = color;
    }
    
    public final void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
    }
    
    public final void setCornerRadius(int radius) {
        cornerRadius = radius;
    }
    
    public final void setStrokeColor(int color) {
        strokeColor = color;
    }
    
    public final void setSelectedStrokeColor(int color) {
        selectedStrokeColor = color;
    }
    
    public final void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public final void setTintColor(int color) {
        tintColor = color;
    }

    public final void setTintPressedColor(int color) {
        tintPressedColor = color;
    }

    /**
     * Has no members and only gives the class its static Companion instance.
     */
    public static final class Companion {
        /**
         * Delegates to the private constructor and ignores the marker argument.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
