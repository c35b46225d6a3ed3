/*
 * Stand-in for CameraX's MeteringPoint (see UseCase.java): a point of the preview, in 0..1 of its width and height.
 */
package androidx.camera.core;

public final class MeteringPoint {
    final float x;
    final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
