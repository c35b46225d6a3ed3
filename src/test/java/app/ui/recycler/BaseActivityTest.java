/*
 * Exercises BaseActivity through a minimal Screen subclass under Robolectric: the tagged message
 * popup and its confirm callback, back handling gated by handleBackPressed, the counted loading
 * dialog, and from() unwrapping a context. Each test starts a fresh resumed Screen and idles the
 * main looper wherever a fragment transaction must commit before the fragment manager is queried.
 */
package app.ui.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import app.bottomsheet.DialogCallback;
import app.dialog.ImageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {
    public static class Screen extends BaseActivity {
        boolean keep;

        @Override
        public boolean handleBackPressed() {
            // Returning true lets the back press finish the screen, so keep set to true must leave
            // it open.
            return !keep;
        }
    }

    private Screen start() {
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void showMessageShowsTheTextAndConfirmReachesTheCallback() {
        Screen screen = start();
        final boolean[] confirmed = {false};
        screen.showMessage("Saved", "save_popup", new DialogCallback() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ImageDialog dialog = (ImageDialog) screen.getSupportFragmentManager().findFragmentByTag("save_popup");
        assertEquals("Saved", dialog.messageView.getText().toString());
        // Clicking textView3 of the dialog's binding acts as the confirm button. It must call
        // onConfirm and remove the fragment tagged save_popup once the looper has idled.
        dialog.getBinding().textView3.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("save_popup"));
    }

    @Test
    public void backClosesOnlyWhenTheScreenLetsIt() {
        Screen screen = start();
        screen.keep = true;
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(screen.isFinishing());
        screen.keep = false;
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadingStaysUntilEveryShowIsHiddenOrForced() {
        Screen screen = start();
        screen.showLoading();
        screen.showLoading();
        // Two shows need two hides: after one plain hide the loading dialog still shows.
        // hideLoadingDialog(true) then closes it whatever count remains.
        screen.hideLoadingDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.hideLoadingDialog(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fromFindsTheActivityBehindAWrappedContext() {
        Screen screen = start();
        // from walks the ContextWrapper back to the activity it wraps and returns that same
        // instance.
        assertSame(screen, BaseActivity.from(new ContextWrapper(screen)));
    }
}
