/*
 * Stand-in for CameraX's FocusMeteringAction (see UseCase.java): where and how to focus.
 */
package androidx.camera.core;

/**
 * Keeps one metering point and its flags, while CameraX's builder can also add more points and set
 * an auto-cancel duration.
 */
public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;

    final MeteringPoint point;
    final int flags;
    final boolean autoCancel;

    FocusMeteringAction(MeteringPoint point, int flags, boolean autoCancel) {
        this.point = point;
        this.flags = flags;
        this.autoCancel = autoCancel;
    }

    public static final class Builder {
        private final MeteringPoint point;
        private final int flags;
        private boolean autoCancel = true;

        public Builder(MeteringPoint point, int flags) {
            this.point = point;
            this.flags = flags;
        }

        public Builder disableAutoCancel() {
            autoCancel = false;
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point, flags, autoCancel);
        }
    }
}
