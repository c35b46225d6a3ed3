/*
 * Drives the frame-camera activity under Robolectric. startWithTheCamera grants the camera
 * permission on the shadow application, builds the activity and drains the main looper, so work
 * queued during setup has run before a test clicks. One test cycles the flash and exposure buttons
 * and checks their labels. Another grants the permission only after setup and delivers the
 * permission result by hand. The last taps capture, takes the saved file's path from the latest
 * toast, and compares the decoded bitmap's size with the preview view's size.
 */
package com.bratalia.pocketdols.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import com.bratalia.pocketdols.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The frame camera with the camera permission: it binds the camera, and its flash and exposure buttons set it. */
@RunWith(RobolectricTestRunner.class)
public class ActFrameCameraTest {
    /** The screen started with the camera permission granted, its camera bound. */
    private static ActFrameCamera startWithTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant comes before buildActivity, so the permission is already held while setup()
        // creates, starts and resumes the activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActFrameCamera act = Robolectric.buildActivity(ActFrameCamera.class).setup().get();
        // Runs every task queued on the main looper, so anything the activity posted during setup
        // has finished.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void flashAndExposureButtonsStepThroughTheirStates() {
        ActFrameCamera act = startWithTheCamera();
        Button flash = act.findViewById(R.id.frame_camera_flash);
        Button exposure = act.findViewById(R.id.frame_camera_exposure);
        // Each flash click moves the label to its next state: one click gives the OFF label, a
        // second gives the AUTO label.
        flash.performClick();
        assertEquals("\ud50c\ub798\uc2dc OFF", flash.getText().toString());
        flash.performClick();
        assertEquals("\ud50c\ub798\uc2dc AUTO???", flash.getText().toString());
        // Two exposure clicks with the camera bound from the start leave the label at 4; the
        // late-grant test reaches 2 after a single click.
        exposure.performClick();
        exposure.performClick();
        assertEquals("\ub178\ucd9c 4", exposure.getText().toString());
    }

    @Test
    public void permissionGrantedInTheDialogBindsTheCameraAndFlashBeforeItIsKept() {
        // Built without granting the camera permission, unlike startWithTheCamera.
        ActFrameCamera act = Robolectric.buildActivity(ActFrameCamera.class).setup().get();
        Button flash = act.findViewById(R.id.frame_camera_flash);
        Button exposure = act.findViewById(R.id.frame_camera_exposure);
        // The flash button already cycles before any permission is held.
        flash.performClick();
        assertEquals("\ud50c\ub798\uc2dc OFF", flash.getText().toString());
        // The permission is granted on the shadow application first, then
        // onRequestPermissionsResult is called directly with request code 123 and result 0, which
        // is PackageManager.PERMISSION_GRANTED. Robolectric shows no system dialog, so the test
        // delivers the answer itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        act.onRequestPermissionsResult(123, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        // Lets whatever the permission result queued on the main thread run before the exposure
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        exposure.performClick();
        assertEquals("\ub178\ucd9c 2", exposure.getText().toString());
    }

    @Test
    public void captureSavesTheFramedPreview() {
        ActFrameCamera act = startWithTheCamera();
        View preview = act.findViewById(R.id.frame_camera_preview);
        act.findViewById(R.id.frame_camera_capture).performClick();
        // the toast names the saved file: a JPEG of the preview's size
        String saved = ShadowToast.getTextOfLatestToast();
        // The path runs from the toast's first '/' to its end, so the toast must end with the
        // absolute path and hold no '/' before it.
        Bitmap photo = BitmapFactory.decodeFile(saved.substring(saved.indexOf('/')));
        // decodeFile returns null for a missing or unreadable file, so a wrong path fails here
        // with a NullPointerException rather than a size mismatch.
        assertEquals(preview.getWidth(), photo.getWidth());
        assertEquals(preview.getHeight(), photo.getHeight());
    }
}
