package com.bratalia.pocketdols;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's camera app for RunApp (tests may install it too): it answers ACTION_IMAGE_CAPTURE as one whose shutter is
 * pressed at once, writes a picture (a plain frame) to EXTRA_OUTPUT and returns RESULT_OK. {@link #install} also lays the
 * device's storage out as on a phone: the public directories (Pictures, Download, ...) inside the external storage, which
 * a FileProvider's external-path serves (Robolectric keeps them in another folder).
 */
public class DeviceCamera extends Activity {
    public static void install(Context app) {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ComponentName camera = new ComponentName(app, DeviceCamera.class);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x3f, 0x51, 0xb5));
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            setResult(RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(picture, 160, 120, true))); // a thumbnail
        } else {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    /** The device's media scanner: a scanned file is answered from another thread with its MediaStore uri, as a phone does. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        private static long scanned;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1000 + ++scanned);
                if (callback != null) new Thread(() -> callback.onScanCompleted(path, uri)).start();
            }
        }
    }
}
