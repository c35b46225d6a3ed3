package com.bratalia.pocketdols.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import com.bratalia.pocketdols.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frame camera with the camera permission: it binds the camera, and its flash and exposure buttons set it. */
@RunWith(RobolectricTestRunner.class)
public class ActFrameCameraTest {
    @Test
    public void flashAndExposureButtonsStepThroughTheirStates() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActFrameCamera act = Robolectric.buildActivity(ActFrameCamera.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button flash = act.findViewById(R.id.frame_camera_flash);
        Button exposure = act.findViewById(R.id.frame_camera_exposure);
        flash.performClick();
        assertEquals("\ud50c\ub798\uc2dc OFF", flash.getText().toString());
        flash.performClick();
        assertEquals("\ud50c\ub798\uc2dc AUTO???", flash.getText().toString());
        exposure.performClick();
        exposure.performClick();
        assertEquals("\ub178\ucd9c 4", exposure.getText().toString());
    }

    @Test
    public void captureSavesTheFramedPreview() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActFrameCamera act = Robolectric.buildActivity(ActFrameCamera.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View preview = act.findViewById(R.id.frame_camera_preview);
        act.findViewById(R.id.frame_camera_capture).performClick();
        // the toast names the saved file: a JPEG of the preview's size
        String saved = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeFile(saved.substring(saved.indexOf('/')));
        assertEquals(preview.getWidth(), photo.getWidth());
        assertEquals(preview.getHeight(), photo.getHeight());
    }
}
