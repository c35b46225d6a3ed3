/*
 * Draws one indicator dot per call on a Canvas. Positions and coordinates come from an
 * IndicatorView, and colors are set on the Paint passed to BaseDotDrawer. The plain drawer uses
 * the selected color for the view's current position and the default color for every other dot.
 * The stateful variants need an IndicatorState set before drawing. The slide and scale drawers
 * paint the dot at the given position, then the current and next dots over it, while the line
 * drawer places the selected dot at an x taken from the state.
 */
package com.bratalia.pocketdols.views.indicator;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Canvas;
import android.graphics.Paint;

import state.IndicatorState;

import drawer.BaseDotDrawer;

/**
 * Build dot drawer
 * 构建点绘制器
 */
public class IndicatorDotDrawer extends BaseDotDrawer {

    private int radius;
    private IndicatorView indicatorView;
    /**
     * The view must be non-null because every drawDot reads positions and coordinates from it; the
     * radius is used as given for each circle.
     */
    public IndicatorDotDrawer( Paint paint, int unselectedColor, int selectedColor, int radius, IndicatorView view) {
        super( paint, unselectedColor, selectedColor);
        Intrinsics.checkNotNullParameter(view, "view");
        this.radius = radius;
        this.indicatorView = view;
    }

    public void drawDot(Canvas canvas, int position) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int defaultColor = getDefaultColor();
        // Only the dot whose index equals getCurrentPosition() gets selectedColor; e.g. with
        // current position 2, positions 0, 1 and 3 use the default color.
        int color = position == indicatorView.getCurrentPosition() ? selectedColor : defaultColor;

        // The paint's color is overwritten on every call, so it has to be set right before each
        // drawCircle.
        paint.setColor(color);
        canvas.drawCircle(indicatorView.getCoordinateX(position), indicatorView.getCoordinateY(), radius, paint );
    }

    public final int getRadius() {
        return radius;
    }

    public final IndicatorView getIndicatorView() {
        return indicatorView;
    }


    /**
     * state starts null and stays so until setState is called; each subclass casts it in drawDot
     * to the IndicatorState subtype it expects.
     */
    public abstract static class StatefulDotDrawer extends IndicatorDotDrawer {
        private IndicatorState state;

        public StatefulDotDrawer( Paint paint, int unselectedColor, int selectedColor, int radius, IndicatorView view) {
            super( paint, unselectedColor, selectedColor, radius, view);
        }

        public final IndicatorState getState() {
            return this.state;
        }

        public final void setState(IndicatorState newState) {
            this.state = newState;
        }

    }

    public static final class SlideDotDrawer extends StatefulDotDrawer {

        public SlideDotDrawer(Paint paint, int unselectedColor, int selectedColor, int radius, IndicatorView view) {
            super( paint, unselectedColor, selectedColor, radius, view);
        }

        @Override
        public void drawDot(Canvas canvas, int position) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            Paint paint = this.paint;

            // Draw unselected dot
            paint.setColor(unselectedColor);
            canvas.drawCircle(getIndicatorView().getCoordinateX(position), getIndicatorView().getCoordinateY(), getRadius(), paint);

            // Draw selected dot
            IndicatorState.ColorState state = (IndicatorState.ColorState) getState();
            // Throws if setState was never called, and the cast above throws if the state is not a
            // ColorState.
            Intrinsics.checkNotNull(state);
            paint.setColor(state.getCurrentColor());
            // Drawn after the unselected dot, so when position is the current position the current
            // color covers it.
            canvas.drawCircle(getIndicatorView().getCoordinateX(getIndicatorView().getCurrentPosition()), getIndicatorView().getCoordinateY(), getRadius(), paint);

            // Draw selecting dot
            paint.setColor(state.getNextColor());
            // The next dot is drawn last, so where current and next share a position, the next
            // color is the one that shows.
            canvas.drawCircle(getIndicatorView().getCoordinateX(getIndicatorView().getNextPosition()), getIndicatorView().getCoordinateY(), getRadius(), paint);
        }
    }

    public static final class ScaleDotDrawer extends StatefulDotDrawer {

        public ScaleDotDrawer(Paint paint, int unselectedColor, int selectedColor, int radius, IndicatorView view) {
            super( paint, unselectedColor, selectedColor, radius, view);
        }

        @Override
        public void drawDot(Canvas canvas, int position) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            // Unselected dots are shrunk to 80% of the radius, e.g. radius 10 gives 8, while the
            // current and next dots take their radii from the ScaleState.
            float ratio = 0.8f;
            paint.setColor(unselectedColor);
            canvas.drawCircle(getIndicatorView().getCoordinateX(position), getIndicatorView().getCoordinateY(), getRadius() * ratio , paint );

            // Draw selected dot
            IndicatorState.ScaleState state = (IndicatorState.ScaleState) getState();
            // Requires setState with a ScaleState before the first draw.
            Intrinsics.checkNotNull(state);
            paint.setColor(state.getCurrentColor());
            canvas.drawCircle(getIndicatorView().getCoordinateX(getIndicatorView().getCurrentPosition()), getIndicatorView().getCoordinateY(), state.getCurrentRadius(), paint);

            // Draw selecting dot
            paint.setColor(state.getNextColor());
            canvas.drawCircle(getIndicatorView().getCoordinateX(getIndicatorView().getNextPosition()), getIndicatorView().getCoordinateY(), state.getNextRadius(), paint);
        }
    }

    public static final class LineDotDrawer extends StatefulDotDrawer {

        public LineDotDrawer(Paint paint, int unselectedColor, int selectedColor, int radius, IndicatorView view) {
            super( paint, unselectedColor, selectedColor, radius, view);
        }

        @Override
        public void drawDot(Canvas canvas, int position) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            IndicatorState.LineState state = (IndicatorState.LineState) this.getState();
            // Unlike the other stateful drawers, a missing state skips the whole dot, including
            // the unselected circle.
            if (state == null) {
                return;
            }

            paint.setColor(unselectedColor);
            canvas.drawCircle(getIndicatorView().getCoordinateX(position), getIndicatorView().getCoordinateY(), getRadius(), paint );

            paint.setColor(selectedColor);
            // The selected dot follows state.getX() rather than a position index, so it can sit
            // between two dots.
            canvas.drawCircle(state.getX(), getIndicatorView().getCoordinateY(), getRadius(), paint );

        }
    }
}
