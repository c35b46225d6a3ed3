/*
 * Stand-in for CameraX's CameraInfo (see UseCase.java).
 */
package androidx.camera.core;

public interface CameraInfo {
    ExposureState getExposureState();
}
