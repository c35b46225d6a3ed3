/*
 * Gives callers a fresh, empty Android picture-in-picture parameters builder on each call.
 */
package app.landalin;

import android.app.PictureInPictureParams;

public abstract class PictureInPictureHelper {
    public static PictureInPictureParams.Builder createPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
