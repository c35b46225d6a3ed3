/*
 * Wraps an EnhancedTextView inside a FrameLayout and centers it. The constructor reads the custom
 * attributes for text, side drawables, padding, size and color into the inner view. It gives the
 * frame a rounded solid background only when a non-transparent solid color is set.
 */
package common.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import com.bratalia.pocketdols.R;

import app.ui.recycler.ViewUtils;
import app.layout.DrawableBuilder;

/**
 * 在com.kds.just.enhancedview.view.EnhancedTextView 上封装了一层再中间布局展示
 **/
public final class CenterDrawableTextView extends FrameLayout {
    public CenterDrawableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // All text attributes go to this inner view, not to the frame itself.
        EnhancedTextView enhancedTextView = new EnhancedTextView(context);
        // Without an attribute set, the inner view keeps its defaults and the frame gets no
        // background.
        if (attributeSet != null) {
            final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CenterDrawableTextView);
            if (a.hasValue(R.styleable.CenterDrawableTextView_text)) {
                enhancedTextView.setText(a.getString(R.styleable.CenterDrawableTextView_text));
            }
            // Both drawables are applied even when absent; getDrawable then returns null, which
            // leaves that side empty.
            enhancedTextView.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(R.styleable.CenterDrawableTextView_drawableLeft), null, a.getDrawable(R.styleable.CenterDrawableTextView_drawableRight), null);
            if (a.hasValue(R.styleable.CenterDrawableTextView_drawablePadding)) {
                enhancedTextView.setCompoundDrawablePadding(a.getDimensionPixelSize(R.styleable.CenterDrawableTextView_drawablePadding, 0));
            }
            if (a.hasValue(R.styleable.CenterDrawableTextView_textSize)) {
                // getDimension already returns pixels, so the size is set in px to avoid scaling
                // it a second time.
                enhancedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.CenterDrawableTextView_textSize, ViewUtils.dpToPx(10.0F)));
            }
            if (a.hasValue(R.styleable.CenterDrawableTextView_textColor)) {
                // The fallback is the inner view's current default color.
                enhancedTextView.setTextColor(a.getColor(R.styleable.CenterDrawableTextView_textColor, enhancedTextView.getTextColors().getDefaultColor()));
            }
            float radius = a.getDimension(R.styleable.CenterDrawableTextView_cornerRadius, 0f);
            int solid = a.getColor(R.styleable.CenterDrawableTextView_solidColor, Color.TRANSPARENT);
            // A transparent or missing solid color skips the background, so the corner radius
            // alone has no effect.
            if (solid != Color.TRANSPARENT) {
                setBackground(DrawableBuilder.Companion.getInstance().reset().setSolidColor(solid).setCornerRadius(radius).build());
            }
            // The TypedArray is recycled only after every attribute has been read.
            a.recycle();
        }
        //居中显示
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(enhancedTextView, lp);
        // Centering the text inside the inner view as well keeps multi-line text centered, not
        // only the view's box.
        enhancedTextView.setGravity(Gravity.CENTER);
    }
}
