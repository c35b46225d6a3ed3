/*
 * Opens the password-change dialog from ActDialogTest's list and checks that it stays open while
 * the two entries differ and closes once they match. The row is found by its DlgPassword text and
 * then climbed up to the list item that takes the click. The dialog is looked up by its fragment
 * tag signout_popup both before and after each confirm.
 */
package com.bratalia.pocketdols.activity.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.bratalia.pocketdols.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The password-change row: the new password typed twice must match and be 6 to 20 long before the dialog closes. */
@RunWith(RobolectricTestRunner.class)
public class ActDialogTestTest {
    @Test
    public void passwordDialogClosesOnlyOnValidPair() {
        ActDialogTest act = Robolectric.buildActivity(ActDialogTest.class).setup().get();
        View decor = act.getWindow().getDecorView();
        // A fixed 1080x4000 layout gives the RecyclerView room to bind its rows, so the
        // DlgPassword row exists in the view tree.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(decor, "DlgPassword", TextView.class, new ArrayList<>()).get(0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        // The click goes to the list item, the ancestor whose parent is the RecyclerView, rather
        // than the text view found first.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("signout_popup");
        View root = dialog.getDialog().getWindow().getDecorView();
        // Field 0 is the new password and field 1 its repeat, in tree order.
        List<EditText> fields = find(root, null, EditText.class, new ArrayList<>());
        View confirm = find(root, act.getString(R.string.change_password_confirm), TextView.class, new ArrayList<>()).get(0);

        // Both values are 8 long, inside 6 to 20, so only the mismatch keeps the dialog open.
        fields.get(0).setText("secret12");
        fields.get(1).setText("secret13");
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("signout_popup"));

        // Matching the first field makes the pair valid, and the fragment is removed.
        fields.get(1).setText("secret12");
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(act.getSupportFragmentManager().findFragmentByTag("signout_popup"));
    }

    /**
     * Collects every view of the given type, depth-first; a non-null text also requires the view's
     * text to equal it, and the TextView cast means type must be TextView or a subclass when text
     * is given.
     */
    private static <T extends View> List<T> find(View v, String text, Class<T> type, List<T> out) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, type, out);
        }
        return out;
    }
}
