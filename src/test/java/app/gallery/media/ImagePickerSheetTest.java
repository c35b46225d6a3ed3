/*
 * Opens the picker sheet through MediaLoader and checks its segments and side icons. open
 * registers the fake files provider under the media authority and starts a host screen. It then
 * asks for one item of the given type and mode with a no-op result, idles so the sheet commits,
 * and finds the sheet by its tag.
 */
package app.gallery.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.support.MediaLoader;
import app.ui.recycler.BaseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picker sheet opens over the screen with the kinds and buttons it was asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImagePickerSheetTest {

    private ImagePickerSheet open(MediaType2 type, int mode) {
        // Registered before the sheet is shown, so any media query it makes reads the fake rows.
        Robolectric.buildContentProvider(MediaViewModelTest.Files.class).create("media");
        BaseActivityTest.Screen screen = Robolectric.buildActivity(BaseActivityTest.Screen.class).setup().get();
        new MediaLoader(screen).setType(type).setLimit(1).setMode(mode).pick(items -> kotlin.Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        return (ImagePickerSheet) screen.getSupportFragmentManager().findFragmentByTag("ImagePickerSheet");
    }

    @Test
    public void photosOnlyWithoutTheCamera() {
        ImagePickerSheet sheet = open(MediaType2.PHOTO, 1);
        // The expected pairs: PHOTO in mode 1 gives one segment with only the right icon, and ALL
        // in mode 2 gives two segments with only the left icon.
        assertEquals(1, sheet.binding.segments.getChildCount());
        assertEquals(View.GONE, sheet.binding.leftIcon.getVisibility());
        assertEquals(View.VISIBLE, sheet.binding.rightIcon.getVisibility());
    }

    @Test
    public void bothKindsWithoutTheGallery() {
        ImagePickerSheet sheet = open(MediaType2.ALL, 2);
        assertEquals(2, sheet.binding.segments.getChildCount());
        assertEquals(View.VISIBLE, sheet.binding.leftIcon.getVisibility());
        assertEquals(View.GONE, sheet.binding.rightIcon.getVisibility());
    }
}
