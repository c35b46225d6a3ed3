/*
 * Stand-in for CameraX's ImageCapture (see UseCase.java): keeps its flash mode.
 */
package androidx.camera.core;

public final class ImageCapture extends UseCase {
    private int flashMode;

    ImageCapture(int flashMode) {
        this.flashMode = flashMode;
    }

    /**
     * Any int is kept here; CameraX rejects unknown flash modes.
     */
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public static final class Builder {
        private int flashMode;

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(flashMode);
        }
    }
}
