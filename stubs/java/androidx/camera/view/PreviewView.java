/*
 * Stand-in for CameraX's PreviewView (androidx.camera:camera-view, served only from Google's repository): the
 * preview's place on the screen. With no camera frames on this host it shows its background and has no bitmap.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public final class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public enum ScaleType { FILL_CENTER, FIT_CENTER }

    private ScaleType scaleType = ScaleType.FILL_CENTER;

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** The last preview frame; null while no frame has come. */
    public Bitmap getBitmap() {
        return null;
    }
}
