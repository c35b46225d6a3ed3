/*
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle, served only from Google's
 * repository): one provider per process, ready at once. A bound camera keeps its torch and exposure settings
 * and the use cases bound to it; this host has no camera hardware, so no frame reaches a preview.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public void unbindAll() {
        bound.clear();
    }

    /**
     * Owner and selector are ignored here, and each call returns a fresh camera with default
     * settings; CameraX ties the binding to the owner's lifecycle.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        return new HostCamera();
    }

    private static final class HostCamera implements Camera, CameraControl, CameraInfo, ExposureState {
        boolean torch;
        int exposure;
        float linearZoom;
        FocusMeteringAction focus;

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            this.torch = torch;
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
            // Any index is accepted here; CameraX fails the future when it lies outside the range.
            exposure = value;
            return Futures.immediateFuture(value);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            this.linearZoom = linearZoom;
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
            focus = action;
            return Futures.immediateFuture(null);
        }

        @Override
        public ExposureState getExposureState() {
            return this;
        }

        @Override
        public android.util.Range<Integer> getExposureCompensationRange() {
            // This stub always returns this fixed range; CameraX reports the device's own range.
            return new android.util.Range<>(-12, 12);
        }
    }
}
