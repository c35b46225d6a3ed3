/*
 * Robolectric tests of ActVideoCamera's two exits. Started with no "output" extra, it finishes
 * during create. Started with a path, it hosts a VideoRecordFragment bound to that file, and the
 * fragment's cancel button deletes the file and ends the activity with RESULT_CANCELED.
 */
package common.lib.imagepicker.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bratalia.pocketdols.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActVideoCameraTest {
    @Test
    public void withoutAnOutputPathTheScreenCloses() {
        // Android skips onResume after a finish() in onCreate, so only create runs here.
        ActVideoCamera camera = Robolectric.buildActivity(ActVideoCamera.class).create().get();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void cancelDeletesTheFileAndClosesWithoutAResult() throws Exception {
        // The file is created beforehand in the app's cache dir, so its absence after the click
        // proves that cancel deleted it.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        assertTrue(video.createNewFile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVideoCamera.class).putExtra("output", video.getAbsolutePath());
        // setup() drives create, start and resume, so the fragment's view exists for the click
        // below.
        ActVideoCamera camera = Robolectric.buildActivity(ActVideoCamera.class, intent).setup().get();
        VideoRecordFragment fragment = (VideoRecordFragment) camera.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(video, fragment.getVideoFile());
        assertFalse(camera.isFinishing());

        fragment.requireView().findViewById(R.id.cancelButton).performClick();
        assertFalse(video.exists());
        assertTrue(camera.isFinishing());
        // RESULT_CANCELED is also the default code, so this shows that no other result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }
}
