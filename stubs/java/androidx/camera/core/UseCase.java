/*
 * Stand-in for CameraX (androidx.camera, served only from Google's repository, not Maven Central): the members
 * ActFrameCamera calls. A use case bound to a camera (Preview, ImageCapture).
 */
package androidx.camera.core;

public abstract class UseCase {
}
