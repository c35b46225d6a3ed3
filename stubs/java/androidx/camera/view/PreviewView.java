/*
 * Stand-in for CameraX's PreviewView (androidx.camera:camera-view, served only from Google's repository): the
 * preview's place on the screen. With no camera frames on this host it shows its background; its bitmap is a plain frame.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

    /** The last preview frame: with no camera on this host, a plain frame of the preview's size; null while it has no size. */
    public Bitmap getBitmap() {
        if (getWidth() == 0 || getHeight() == 0) return null;
        Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        return frame;
    }
}
