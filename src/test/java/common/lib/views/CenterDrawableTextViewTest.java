/*
 * Builds a CenterDrawableTextView straight from an attribute set and checks what it made of it.
 * Its first child must be a TextView carrying the text and colour, centred through FrameLayout
 * layout params, and its background must be a GradientDrawable filled with the solid colour.
 */
package common.lib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratalia.pocketdols.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CenterDrawableTextViewTest {
    @Test
    public void centresItsTextOnTheRoundedSolidBackground() {
        // Values are given as XML strings, so "#ff112233" must parse to 0xff112233; cornerRadius
        // is supplied but not asserted.
        CenterDrawableTextView view = new CenterDrawableTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.text, "Vote")
                        .addAttribute(R.attr.textColor, "#ff112233")
                        .addAttribute(R.attr.solidColor, "#ff00aa00")
                        .addAttribute(R.attr.cornerRadius, "8px")
                        .build());
        TextView text = (TextView) view.getChildAt(0);
        assertEquals("Vote", text.getText().toString());
        assertEquals(0xff112233, text.getCurrentTextColor());
        // The cast throws ClassCastException if the child's params are not
        // FrameLayout.LayoutParams, which fails the test.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity);
        assertTrue(view.getBackground() instanceof GradientDrawable);
        // GradientDrawable.getColor returns a ColorStateList, and its default colour is the solid
        // fill.
        assertEquals(0xff00aa00, ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
    }
}
