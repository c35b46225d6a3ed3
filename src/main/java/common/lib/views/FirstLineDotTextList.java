package common.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical list of the lines of a text, each led by a dot on its first line; a line that wraps
 * stays indented under its text, not under the dot.
 **/
public final class FirstLineDotTextList extends LinearLayout {
    private static final float DEFAULT_TEXT_SIZE = 12f;
    private int spacing;

    public FirstLineDotTextList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
    }

    /** Space in pixels between two lines of the list. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /** One row per line of text; the dot and the text both take color. */
    public void setTexts(String text, int color) {
        setDotText(text, color, color, DEFAULT_TEXT_SIZE);
    }

    /** One row per non-empty line of text, the dot in dotColor, the text in textColor, sizes in sp. */
    public void setDotText(String text, int dotColor, int textColor, float textSizeSp) {
        removeAllViews();
        if (text == null) return;
        for (String line : text.split("\n")) {
            if (line.trim().isEmpty()) continue;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            TextView dot = new TextView(getContext());
            dot.setText("\u00B7 ");
            dot.setTextColor(dotColor);
            dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            TextView body = new TextView(getContext());
            body.setText(line.trim());
            body.setTextColor(textColor);
            body.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            row.addView(dot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            row.addView(body, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) params.topMargin = spacing;
            addView(row, params);
        }
    }
}
