/*
 * Builds Glide request options that centre-crop an image and then round its corners, with the
 * radius given in dp and converted by ViewUtils.dpToPx.
 */
package app.layout;

import android.graphics.Bitmap;

import app.ui.recycler.ViewUtils;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageTransforms {

    public static final ImageTransforms instance = new ImageTransforms();

    private ImageTransforms() {}

    public final RequestOptions getOptions(int radius)
    {
        Transformation<Bitmap> sample1 = new CenterCrop();
        return applyTransform(sample1, radius);
    }

    public final RequestOptions applyTransform(Transformation<Bitmap> sample, int radius)
    {
        // Glide applies the transforms in order, so the crop fixes the shape before the corners
        // are cut.
        BaseRequestOptions<?> options = new RequestOptions().transform(sample, new RoundedCorners(ViewUtils.dpToPx(radius)));
        return (RequestOptions) options;
    }
}
