/*
 * Stacks a horizontal ProgressBar over a number label and keeps the label under the point the bar
 * has reached. Changes to max, value or layout each rerun the label placement, which waits until
 * the bar has a width. setValue either jumps the bar to the new value or animates it from its
 * shown progress over progressDuration.
 */
package common.lib.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.recycler.ViewUtils;

/**
 * Horizontal progress bar with the current value written below it, under the point the bar has
 * reached. A duration above 0 animates the bar to a new value.
 **/
public final class ProgressBelowPositionView extends LinearLayout {
    private final ProgressBar bar;
    private final TextView label;
    private int max = 100;
    private int value;
    /**
     * 0 or less means the bar jumps without animation.
     */
    private long progressDuration;

    public ProgressBelowPositionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(max);
        label = new TextView(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Places the label again after every layout, since the widths are 0 before the first one.
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> placeLabel());
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        bar.setMax(max);
        placeLabel();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        label.setText(ViewUtils.formatNumber(value));
        if (progressDuration > 0) {
            // The animation starts from the bar's shown progress, so a value set mid-animation
            // continues from where the bar is. The label moves to the final point at once.
            ObjectAnimator.ofInt(bar, "progress", bar.getProgress(), value).setDuration(progressDuration).start();
        } else {
            bar.setProgress(value);
        }
        placeLabel();
    }

    public void setProgressDuration(long duration) {
        this.progressDuration = duration;
    }

    /** Centres the label under the bar's reached point, kept inside the view. */
    private void placeLabel() {
        int width = bar.getWidth();
        if (width <= 0) return;
        // Out-of-range values are clamped. With max 100, a bar 300 px wide and a label 40 px wide,
        // value 50 gives 150 - 20 = 130, value 0 gives -20 clamped to 0, and value 100 gives 280
        // clamped to 260.
        float fraction = max > 0 ? Math.min(1f, Math.max(0f, value / (float) max)) : 0f;
        float x = width * fraction - label.getWidth() / 2f;
        label.setTranslationX(Math.max(0f, Math.min(x, width - label.getWidth())));
    }
}
