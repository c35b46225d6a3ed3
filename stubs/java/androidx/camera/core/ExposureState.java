/*
 * Stand-in for CameraX's ExposureState (see UseCase.java): the camera's exposure settings.
 */
package androidx.camera.core;

public interface ExposureState {
    android.util.Range<Integer> getExposureCompensationRange();
}
