package app.views.compose;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import coil.transform.Transformation;

/**
 * getCacheKey() returns the class name combined with the radius, so it differs per radius.
 */
public final class BlurTransformation implements Transformation {
    private final Context context;
    private final float radius;
    private final String name;

    public BlurTransformation(Context context, float radius) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.radius = radius;
        String name = BlurTransformation.class.getName() + "-" + radius;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        this.name = name;
    }

    @Override
    public String getCacheKey() {
        return this.name;
    }

    // Blurs only below API 31; newer versions get the input back unchanged.
    @Override
    public Object transform(Bitmap input, coil.size.Size size, kotlin.coroutines.Continuation<? super Bitmap> $completion) {
        return Build.VERSION.SDK_INT < 31 ? blurBitmap(this.context, input, this.radius) : input;
    }

    private final Bitmap blurBitmap(Context context, Bitmap source, float radius) {
        // Output bitmap created from the source.
        Bitmap output = Bitmap.createBitmap(source);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(output, "createBitmap(...)");

        RenderScript rs = RenderScript.create(context);

        // Input and output allocations for the blur script.
        Allocation sourceA = Allocation.createFromBitmap(rs, source);
        Allocation outputA = Allocation.createFromBitmap(rs, output);

        // The script works on four 8-bit channels per pixel, so both bitmaps must use that layout.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // ScriptIntrinsicBlur accepts radii above 0 and up to 25. Other values throw.
        script.setRadius(radius);

        script.setInput(sourceA);

        // Run the blur; the result is written to outputA.
        script.forEach(outputA);

        // Copy the blurred data back into the output bitmap.
        outputA.copyTo(output);

        // Destroyed only after copyTo, so the pixels are already in output.
        rs.destroy();

        return output;
    }

    @Override
    public int hashCode() {
        return BlurTransformation.class.hashCode();
    }

    /**
     * Equal when the other object is a BlurTransformation with the same radius; hashCode is the same for every instance.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof BlurTransformation
                && Float.compare(this.radius, ((BlurTransformation) other).radius) == 0);
    }
}
