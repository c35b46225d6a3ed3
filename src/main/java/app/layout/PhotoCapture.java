/*
 * Captures the on-screen pixels of a view as a bitmap and hands them to a callback, optionally
 * saving them to a file first. On API 26 and later it copies the view's window area with
 * PixelCopy, which finishes later on the main thread. Older devices draw the view into a bitmap
 * and call back at once. A failed copy passes null, and captureToFile forwards that null instead
 * of a file.
 */
package app.layout;

import kotlin.jvm.functions.Function1;
import log.Logger;
import kotlin.Unit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import java.io.File;

public final class PhotoCapture {

    public static final PhotoCapture instance = new PhotoCapture();

    private PhotoCapture() {}

    public final void capture(Activity act, View v, final Function1 onResult)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //SDK_INT - 현재 디바이스 SDK 버전(android.os.build)
            captureWithPixelCopy(act, v, onResult);
        } else {
            onResult.invoke(drawViewToBitmap(v));
        }
    }

    /** Saves the view's picture to file, then hands the file on. */
    public static void capture(Activity act, View v, File file, Function1<File, kotlin.Unit> onResult) { instance.captureToFile(act, v, file, onResult); }

    public final void captureToFile(Activity act, View v, final File file, final Function1 onResult)
    {
        // The file write runs inside the capture callback, so it happens only after the bitmap is
        // ready.
        capture(act, v, bitmap ->
                saveBitmap(file, onResult, (Bitmap) bitmap));
    }

    private final void captureWithPixelCopy(final Activity act, View v, final Function1 onResult)
    {
        // The view must be laid out with a nonzero size, since Bitmap.createBitmap rejects a zero
        // width or height.
        Logger.instance.log("DEV0001_TEST_captureAPI26");

        // 1. create target bitmap
        final Bitmap bitmap = Bitmap.createBitmap(
                v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        // 2. copy the view's area of the window into the bitmap
        // SDK26+ 부터 Surface여도 PixeCopy 사용 가능
        int[] location = new int[2];
        // Window coordinates place the view; e.g. a 1080x600 view at (0, 120) copies the rectangle
        // (0, 120, 1080, 720).
        v.getLocationInWindow(location);
        Rect rect = new Rect(location[0], location[1], location[0] + v.getWidth(),
                location[1] + v.getHeight());

        // The main-looper Handler makes the listener, and so onResult, run on the main thread.
        PixelCopy.request(act.getWindow(),
                rect, bitmap, new PixelCopy.OnPixelCopyFinishedListener()
                {
                    @Override
                    public void onPixelCopyFinished(int copyResult)
                    {
                        if(copyResult == PixelCopy.SUCCESS)
                            onResult.invoke(bitmap);
                        else
                            onResult.invoke(null);
                    }
                }, new Handler(Looper.getMainLooper()));
    }

    private final Bitmap drawViewToBitmap(View v)
    {
        Logger.instance.log("DEV0001_TEST_captureView");

        // 1. draw View to Bitmap
        Bitmap bitmap = Bitmap.createBitmap(
                v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view tree in software onto the bitmap; content on a separate surface is not
        // drawn this way.
        v.draw(canvas);

        return bitmap;
    }

    private static final Unit saveBitmap(File file, Function1 onResult, Bitmap it)
    {
        if (it == null) {
            onResult.invoke(null);
            return Unit.INSTANCE;
        }
        // The bitmap is written to the file's path before the callback receives the file.
        AppUtils.INSTANCE.saveBitmap(it, file.getPath());
        onResult.invoke(file);
        return Unit.INSTANCE;
    }
}
