/*
 * Stand-in for CameraX's CameraSelector (see UseCase.java): the lens facing asked for.
 */
package androidx.camera.core;

public final class CameraSelector {
    private final int lensFacing;

    CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static final class Builder {
        private int lensFacing;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
