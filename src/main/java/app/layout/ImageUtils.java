/*
 * Turns drawables and resources into bitmaps, computes scaled sizes, and prepares image files for
 * a size limit. scaleAndSaveImage reads EXIF size and orientation, and when work is needed calls
 * decodeSampledBitmap, which decodes with a power-of-two sample size and then trims with
 * scaleBitmap, then rotateBitmapByExif, and writes a JPEG at quality 80. logExifInfo traces EXIF
 * values only when the logger is in debug mode. The class holds no state, and its single instance
 * is shared.
 */
package app.layout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import log.Logger;

public final class ImageUtils {
    public static final ImageUtils instance = new ImageUtils();

    private ImageUtils() {
    }

    /**
     * Kotlin default-argument bridge: when the mask has bit value 2 set, scale defaults to 1.0.
     */
    public static /* synthetic */ Bitmap toBitmap$default(ImageUtils imageUtils, Drawable drawable, float f, int i, Object obj) {
        if ((i & 2) != 0) {
            f = 1.0f;
            return imageUtils.toBitmap(drawable, f);
        }
        return imageUtils.toBitmap(drawable, f);
    }

    /**
     * Same bridge for computeFitSize; mask bit value 16 selects shrinkOnly = false.
     */
    public static /* synthetic */ Point computeFitSize$default(ImageUtils imageUtils, float f, float f2, float f3, float f4, boolean z, int i, Object obj) {
        if ((i & 16) != 0) {
            z = false;
            return imageUtils.computeFitSize(f, f2, f3, f4, z);
        }
        return imageUtils.computeFitSize(f, f2, f3, f4, z);
    }

    public final Bitmap toBitmap(Drawable drawable, float scale) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        // A BitmapDrawable that holds a bitmap is returned directly, so scale is ignored on this
        // path.
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables without a positive intrinsic size get a 1x1 bitmap; otherwise scaled sizes are
        // truncated, e.g. 48 x 1.5 = 72.
        Bitmap createBitmap = (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap((int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNull(createBitmap);
        Canvas canvas = new Canvas(createBitmap);
        // Bounds must match the canvas, or the drawable draws at whatever bounds it held before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    public final Bitmap loadBitmapResource(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Bitmap bitmapResource;
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Raster resources are decoded straight from the resource id, vectors are rasterized, and
        // any other drawable type throws IllegalArgumentException.
        if (drawable instanceof BitmapDrawable) {
            bitmapResource = BitmapFactory.decodeResource(context.getResources(), resId);
            Intrinsics.checkNotNull(bitmapResource);
        } else {
            if (!(drawable instanceof VectorDrawable)) {
                throw new IllegalArgumentException("unsupported drawable type");
            }
            bitmapResource = vectorToBitmap((VectorDrawable) drawable);
        }
        return bitmapResource;
    }

    public final Bitmap vectorToBitmap(VectorDrawable vectorDrawable) {
        Intrinsics.checkNotNullParameter(vectorDrawable, "vectorDrawable");
        // Rasterizes at the vector's intrinsic pixel size with no scaling.
        Bitmap createBitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(createBitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Divides both sides by the larger overflow ratio so the result fits the box with its aspect
     * kept; e.g. 4000x3000 into 1000x1000 gives ratio 4 and 1000x750. With shrinkOnly, a ratio of
     * 1 or less returns the original size; without it, small images are enlarged until they touch
     * the box.
     */
    public final Point computeFitSize(float originalWidth, float originalHeight, float maxWidth, float maxHeight, boolean shrinkOnly) {
        Point point = new Point();
        float f = originalWidth / maxWidth;
        float f2 = originalHeight / maxHeight;
        if (!(f > f2)) {
            f = f2;
        }
        if (shrinkOnly && f <= 1.0f) {
            point.x = (int) originalWidth;
            point.y = (int) originalHeight;
        } else {
            point.x = (int) (originalWidth / f);
            point.y = (int) (originalHeight / f);
        }
        return point;
    }

    /**
     * Scales so the width becomes maxWidth with the height in proportion; e.g. 400x300 with
     * maxWidth 200 gives ratio 2 and 200x150, and narrower images are enlarged.
     */
    public final Point computeSize(float originalWidth, float originalHeight, float maxWidth) {
        Point point = new Point();
        float f = originalWidth / maxWidth;
        point.x = (int) (originalWidth / f);
        point.y = (int) (originalHeight / f);
        return point;
    }

    public final Point getImageSize(File imageFile) {
        Intrinsics.checkNotNullParameter(imageFile, "imageFile");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the header without allocating pixels; on a decode error
        // outWidth and outHeight are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        Point point = new Point();
        point.x = options.outWidth;
        point.y = options.outHeight;
        return point;
    }

    public final void logExifInfo(Uri uri, String tag) {
        int orientation;
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(tag, "tag");

        Logger logger = Logger.instance;
        // Returns early when the logger is not in debug mode, so EXIF is never opened just for
        // logging.
        if (!logger.isDebug()) return;

        try {
            // The Uri path is used as a file path, so this expects a file Uri.
            String path = uri.getPath();
            Intrinsics.checkNotNull(path);
            ExifInterface exif = new ExifInterface(path);
            int width = exif.getAttributeInt("ImageWidth", 0);
            int height = exif.getAttributeInt("ImageLength", 0);
            // Orientation defaults to 0 when the tag is absent, which keeps a missing tag apart
            // from 1, upright.
            orientation = exif.getAttributeInt("Orientation", 0);

            logger.log("KDS3393_TEST " + tag + " : " + orientation + " w = " + width + " h = " + height + " " + uri);
        } catch (IOException e) {
            Logger.instance.log("KDS3393_TEST " + tag + " : " + uri);
            e.printStackTrace();
        }
    }

    /**
     * callback gets null when nothing is written (already upright and small enough, decoding
     * failed, or an IOException occurred), and gets scalePath after the JPEG is written.
     */
    public final void scaleAndSaveImage(Context ctx, String sourcePath, String scalePath, int maxSize, Function1 callback) {
        int width;
        int height;
        Bitmap bitmap2;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(sourcePath, "sourcePath");
        Intrinsics.checkNotNullParameter(scalePath, "scalePath");

        Uri sourceUri = Uri.fromFile(new File(sourcePath));
        Intrinsics.checkNotNull(sourceUri);

        logExifInfo(sourceUri, "start");

        try {
            // Missing width or height tags default to 0 and pass the size test, so a file tagged
            // upright without size tags is reported as needing no work.
            ExifInterface exif = new ExifInterface(new File(sourcePath));
            width = exif.getAttributeInt("ImageWidth", 0);
            height = exif.getAttributeInt("ImageLength", 0);
            // Already upright and within the size limit: nothing to write
            if (exif.getAttributeInt("Orientation", 0) == 1 && width <= maxSize && height <= maxSize) {
                if (callback != null) {
                    callback.invoke(null);
                }
                return;
            }

            File file = new File(scalePath);
            // A null result, from a failed open or decode, leads to a null callback below.
            Bitmap sampledBitmap = decodeSampledBitmap(ctx, sourceUri, maxSize);

            if (sampledBitmap != null) {
                // Rotation runs after downsampling, so it works on the smaller bitmap; swapping
                // width and height does not affect the limit, since both sides are already within
                // maxSize.
                bitmap2 = rotateBitmapByExif(sourceUri, sampledBitmap);
                FileOutputStream fileOutputStream = new FileOutputStream(file);

                // The rotation applied above is carried in the written pixels.
                bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.close();
                Uri newUri = Uri.fromFile(file);
                Intrinsics.checkNotNull(newUri);
                logExifInfo(newUri, "end");
                if (callback != null) {
                    callback.invoke(scalePath);
                }
            } else if (callback != null) {
                callback.invoke(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(null);
            }
        }
    }

    /**
     * Scales by the longer side so it becomes exactly maxSize; e.g. 3000x2000 with 1024 gives
     * factor 2.9296875 and 1024x682. Bitmaps already within maxSize are returned unchanged, and
     * the input is not recycled.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        if (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize) {
            float width = bitmap.getWidth();
            if (bitmap.getWidth() <= bitmap.getHeight()) {
                width = bitmap.getHeight();
            }
            float f = width / maxSize;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / f), (int) (bitmap.getHeight() / f), true);
            Intrinsics.checkNotNull(bitmap);
        }
        return bitmap;
    }

    /**
     * Two passes over the Uri: a bounds-only decode for the size, then a real decode with a
     * power-of-two inSampleSize, then scaleBitmap for the exact limit. Returns null if the stream
     * cannot be opened or decoded.
     */
    public final Bitmap decodeSampledBitmap(Context context, Uri uri, int maxSize) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;


        Bitmap bitmapDecodeStream = null;

        try {
            try (InputStream boundsStream = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(boundsStream, null, options);
            }
            int i = options.outWidth;
            int i2 = options.outHeight;
            int i3 = 1;

            int i0 = i; // 썸네일의 너비
            int i1 = i2; // 썸네일의 높이


            // Halves both sides while either is at least maxSize and the area is at least 1.5
            // times maxSize squared. E.g. 4000x3000 with 1024 gives ratio 11.4, then 2000x1500
            // with ratio 2.86, then 1000x750 ends the loop with sample size 4. 1100x1100 stops at
            // once with ratio 1.15, leaving the exact scaling to scaleBitmap.
            while (i0 >= maxSize || i1 >= maxSize) {
                float count = i0 * i1 / Float.valueOf(maxSize * maxSize);
                if (count < 1.5) {
                    break;
                }

                i0 /= 2;
                i1 /= 2;
                i3 *= 2;

                Logger.instance.log("KDS3393_TEST_Sampling [" + i0 + "," + i1 + "] samplesize = " + i3 + " , c[" + i0 *i1 /Float.valueOf(maxSize * maxSize)+ "] , maxSize = " + maxSize);
            }

            // The loop only yields powers of two, which BitmapFactory uses without rounding.
            options.inSampleSize = i3;
            // Must be cleared, or the second decode would again fill only the bounds and return
            // null.
            options.inJustDecodeBounds = false;
            Bitmap bitmapDecodeStream2;
            // The stream is opened again because the bounds pass consumed the first one.
            try (InputStream decodeStream = context.getContentResolver().openInputStream(uri)) {
                bitmapDecodeStream2 = BitmapFactory.decodeStream(decodeStream, null, options);
            }

            if (bitmapDecodeStream2 != null) {
                // Sampling is coarse, so scaleBitmap trims the decoded bitmap down to maxSize when
                // it is still larger.
                bitmapDecodeStream = scaleBitmap(bitmapDecodeStream2,maxSize);
            }

            Logger.instance.log("KDS3393_TEST_scaleImage [" + i0 + "," + i1 + ""  + "] samplesize = " + i3 + " , maxSize = " + maxSize + " result[" + (bitmapDecodeStream2 != null ? Integer.valueOf(bitmapDecodeStream2.getWidth()) : null) + "," + (bitmapDecodeStream2 != null ? Integer.valueOf(bitmapDecodeStream2.getHeight()) : null) + "]");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmapDecodeStream;
    }

    /**
     * dest is opened, and so created or truncated, before the decode result is checked; when
     * decoding yields null nothing is written to it. No EXIF rotation is applied here, and
     * FileNotFoundException from opening dest propagates.
     */
    public final void saveScaledBitmap(Context context, Uri uri, File dest, int maxSize) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(dest, "dest");
        Bitmap sampledBitmap = decodeSampledBitmap(context, uri, maxSize);
        FileOutputStream fileOutputStream = new FileOutputStream(dest);
        if (sampledBitmap != null) {
            sampledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps EXIF orientation 3, 6 and 8 to 180, 90 and 270 degrees clockwise; any other value,
     * including the mirrored ones, leaves the bitmap unchanged. The input bitmap is also returned
     * on an empty path or an IOException.
     */
    public final Bitmap rotateBitmapByExif(Uri uri, Bitmap bitmap) {
        int orientation;
        float fDegrees;
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        try {
            CharSequence path = uri.getPath();
            if (path != null && path.length() != 0) {
                String path2 = uri.getPath();
                Intrinsics.checkNotNull(path2);
                ExifInterface exif = new ExifInterface(path2);
                String value = exif.getAttribute("Orientation");
                Intrinsics.checkNotNull(value);
                orientation = Integer.parseInt(value);
                if (orientation != 3) {
                    if (orientation != 6) {
                        fDegrees = orientation != 8 ? 0.0f : 270.0f;
                    } else {
                        fDegrees = 90.0f;
                    }
                } else {
                    fDegrees = 180.0f;
                }
                if (fDegrees == 0.0f) {
                    return bitmap;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(fDegrees);
                // With a matrix, createBitmap returns a new bitmap whose width and height are
                // swapped for 90 and 270 degrees; filter true smooths the resampling.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Intrinsics.checkNotNullExpressionValue(rotatedBitmap, "createBitmap(...)");
                return rotatedBitmap;
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }
}
