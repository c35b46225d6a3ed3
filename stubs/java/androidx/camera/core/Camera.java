/*
 * Stand-in for CameraX's Camera (see UseCase.java): what bindToLifecycle hands back.
 */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
