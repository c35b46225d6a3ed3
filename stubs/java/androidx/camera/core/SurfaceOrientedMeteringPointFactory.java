/*
 * Stand-in for CameraX's SurfaceOrientedMeteringPointFactory (see UseCase.java): a point of a surface of the given size.
 */
package androidx.camera.core;

public final class SurfaceOrientedMeteringPointFactory {
    private final float width;
    private final float height;

    public SurfaceOrientedMeteringPointFactory(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(width > 0 ? x / width : 0f, height > 0 ? y / height : 0f);
    }

    /** A point whose metering region is size (a fraction of the surface); the stand-in's focus takes the point alone. */
    public MeteringPoint createPoint(float x, float y, float size) {
        return createPoint(x, y);
    }
}
