/*
 * Runs a Camera2 capture pipeline for a recording fragment. onResume starts a camera thread and
 * opens the back camera once the TextureView's surface exists, and the opened device starts a
 * preview-only session. startRecording prepares a MediaRecorder and replaces that session with one
 * that feeds both the preview and the recorder; the recorder starts only after the new session is
 * configured. stopRecording and cancel close the session and stop the recorder, while onPause
 * stops any recording and closes the camera and its thread. Camera and session callbacks run on
 * the camera thread, and onRecordingStarted is posted back to the main thread.
 */
package common.lib.imagepicker.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import log.Logger;

/**
 * Camera2 video capture for a recording fragment: shows the back camera's preview in the
 * TextureView named by {@link #getPreviewId()} and records it with sound to the file given in the
 * "path" argument. A finished recording sets RESULT_OK on the host activity; cancel deletes the
 * file and closes the host. The recording's orientation follows the device orientation the host
 * feeds in through {@link #onOrientationChanged(int)}.
 */
public abstract class VideoCaptureController extends Fragment {
    /**
     * Hands onRecordingStarted back to the main thread, because the session callback that starts
     * recording runs on cameraHandler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread cameraThread;
    /**
     * Handler for the camera thread, null between onPause and the next onResume. Every device and
     * session callback is delivered here.
     */
    private Handler cameraHandler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private MediaRecorder mediaRecorder;
    private TextureView textureView;
    /**
     * Used until openCamera picks a size from the camera's recorder outputs. It sizes both the
     * preview buffer and the recorded video.
     */
    private Size videoSize = new Size(1280, 720);
    /**
     * The sensor's rotation in degrees, replaced by the camera's SENSOR_ORIENTATION when it
     * reports one.
     */
    private int sensorOrientation = 90;
    /**
     * Applied to the host on every onResume; UNSPECIFIED leaves rotation to the system.
     */
    private int captureOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private int deviceOrientation = 90;
    private File videoFile;
    /**
     * Set from System.currentTimeMillis at the moment the recorder starts.
     */
    private long recordingStartTime = -1;
    /**
     * Turns true only once the recorder has started inside a configured session, so it stays false
     * while startRecording is still pending.
     */
    private boolean recording;

    /** The id of the TextureView that shows the preview. */
    public abstract int getPreviewId();

    /**
     * Hook run on the main thread after the recorder starts; the default does nothing.
     */
    public void onRecordingStarted(MediaRecorder mediaRecorder) {
    }

    /**
     * Hook run after the recorder is stopped and reset, on the thread that called stopRecording;
     * the default does nothing.
     */
    public void onRecordingStopped(MediaRecorder mediaRecorder) {
    }

    /** When the current recording started, or -1 while not recording. */
    public final long getRecordingStartTime() {
        return recordingStartTime;
    }

    public final boolean isRecording() {
        return recording;
    }

    public final File getVideoFile() {
        return videoFile;
    }

    /** The host's screen orientation while capturing (an ActivityInfo.SCREEN_ORIENTATION_ value). */
    public final void setCaptureOrientation(int orientation) {
        captureOrientation = orientation;
    }

    /** The device orientation in degrees (0, 90, 180, 270) as the host reads it from its sensors. */
    public final void onOrientationChanged(int degrees) {
        deviceOrientation = degrees;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textureView = view.findViewById(getPreviewId());
        // A missing arguments bundle or path leaves videoFile null, and startRecording then
        // returns without recording.
        String path = getArguments() == null ? null : getArguments().getString("path");
        videoFile = path == null ? null : new File(path);
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setRequestedOrientation(captureOrientation);
        // A new thread is made on every resume because onPause quits the previous one.
        cameraThread = new HandlerThread("VideoCapture");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        // Without the preview view the camera is never opened, but the thread still runs until
        // onPause.
        if (textureView == null) return;
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            // The surface isn't ready yet, so the camera opens once it becomes available. Size
            // changes are ignored, and the buffer keeps videoSize.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the surface texture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Recording has to stop before closeCamera, because stopRecording closes the session and
        // finishes the file.
        if (recording) stopRecording();
        closeCamera();
        if (cameraThread != null) {
            // quitSafely lets callbacks already queued on the camera thread run before the thread
            // exits.
            cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
        super.onPause();
    }

    private void openCamera() {
        CameraManager manager = (CameraManager) requireContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            // Takes the first camera listed, then lets each back-facing camera replace it, so the
            // last back camera listed wins. With no back camera, the first one listed is used.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    cameraId = id;
                }
            }
            // An empty camera list leaves the camera closed.
            if (cameraId == null) return;
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Sizes come from those the recorder accepts; with no configuration map the previous
            // videoSize stays.
            if (map != null) videoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder.class));
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (orientation != null) sensorOrientation = orientation;
            // Callbacks arrive on cameraHandler. On disconnect or error the device is closed and
            // dropped, so later preview and recording calls return early.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Logger.INSTANCE.d("camera error " + error);
                    camera.close();
                    cameraDevice = null;
                }
            }, cameraHandler);
        } catch (CameraAccessException | SecurityException e) {
            Logger.INSTANCE.d(e);
        }
    }

    /** The largest 16:9 size up to 1080p, else the first size offered. */
    private static Size chooseVideoSize(Size[] sizes) {
        if (sizes == null || sizes.length == 0) return new Size(1280, 720);
        Size best = null;
        for (Size size : sizes) {
            // The cross-multiplied test checks for exactly 16:9. For 1920x1080, 1920*9 and 1080*16
            // are both 17280, so it passes; for 1440x1080, 12960 against 17280 fails. Widths above
            // 1920 are skipped.
            if (size.getWidth() * 9 == size.getHeight() * 16 && size.getWidth() <= 1920
                    && (best == null || size.getWidth() > best.getWidth())) {
                best = size;
            }
        }
        // Falls back to the first size offered when none is 16:9 within the width cap.
        return best != null ? best : sizes[0];
    }

    private Surface previewSurface() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // Makes preview frames match the recording size rather than the view's size.
        texture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
        return new Surface(texture);
    }

    private void startPreview() {
        // Returns without a preview while any piece is missing; onOpened calls it again once the
        // device exists.
        if (cameraDevice == null || textureView == null || !textureView.isAvailable()) return;
        try {
            Surface preview = previewSurface();
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(preview);
            openSession(Arrays.asList(preview), builder, null);
        } catch (CameraAccessException e) {
            Logger.INSTANCE.d(e);
        }
    }

    private void openSession(List<Surface> surfaces, CaptureRequest.Builder builder, Runnable onConfigured) throws CameraAccessException {
        // Any session still open is closed before the new one is created. The new session's
        // repeating request starts only once it is configured.
        closeSession();
        cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession captureSession) {
                session = captureSession;
                try {
                    // The request repeats until the session closes; onConfigured runs only if the
                    // request was accepted.
                    captureSession.setRepeatingRequest(builder.build(), null, cameraHandler);
                    if (onConfigured != null) onConfigured.run();
                } catch (CameraAccessException | IllegalStateException e) {
                    Logger.INSTANCE.d(e);
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession captureSession) {
                // A failed configuration leaves session null, and for a recording the recorder
                // never starts.
                Logger.INSTANCE.d("capture session not configured");
            }
        }, cameraHandler);
    }

    public void startRecording() {
        // Allows one recording at a time, and only with an open camera, an output file and an
        // available preview surface.
        if (recording || cameraDevice == null || videoFile == null || textureView == null || !textureView.isAvailable()) return;
        try {
            // The recorder is reused after the reset that follows an earlier stop or failure, and
            // it is freed only in release().
            mediaRecorder = mediaRecorder == null ? new MediaRecorder() : mediaRecorder;
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            // 10,000,000 bits per second at 30 frames per second, at the size chosen in
            // openCamera.
            mediaRecorder.setVideoEncodingBitRate(10000000);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The host reports 90 for an upright device, which is the hint for the usual 90-degree sensor.
            mediaRecorder.setOrientationHint((sensorOrientation - 90 + deviceOrientation + 360) % 360);
            // prepare has to follow all the setters and come before getSurface. In the hint above,
            // sensor 90 and device 270 give (90 - 90 + 270 + 360) % 360 = 270, and the +360 keeps
            // the sum non-negative for a sensor at 0.
            mediaRecorder.prepare();
            Surface preview = previewSurface();
            Surface recorderSurface = mediaRecorder.getSurface();
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            builder.addTarget(preview);
            builder.addTarget(recorderSurface);
            // The recorder starts only after the two-target session is configured, so its surface
            // is already fed when it starts. Its state and start time are set on the camera
            // thread.
            openSession(Arrays.asList(preview, recorderSurface), builder, () -> {
                mediaRecorder.start();
                recordingStartTime = System.currentTimeMillis();
                recording = true;
                mainHandler.post(() -> onRecordingStarted(mediaRecorder));
            });
        } catch (IOException | CameraAccessException | IllegalStateException e) {
            Logger.INSTANCE.d(e);
            mediaRecorder.reset();
            startPreview();
        }
    }

    public void stopRecording() {
        if (!recording) return;
        // State is cleared first, so a second call returns at once.
        recording = false;
        recordingStartTime = -1;
        // The session stops feeding the recorder's surface before the recorder stops.
        closeSession();
        Activity activity = getActivity();
        try {
            mediaRecorder.stop();
            // RESULT_OK is set only when stop succeeds.
            if (activity != null) activity.setResult(Activity.RESULT_OK);
        } catch (RuntimeException e) {
            // A stop right after start leaves no playable file.
            Logger.INSTANCE.d(e);
            videoFile.delete();
        }
        // The reset runs after either outcome, so the next startRecording can configure the
        // recorder again.
        mediaRecorder.reset();
        onRecordingStopped(mediaRecorder);
    }

    /** Leaves without a video: the file is deleted and the host closes with RESULT_CANCELED. */
    public void cancel() {
        // A running recording is stopped without setting a result. A failed stop is only logged,
        // because the file is deleted just below anyway.
        if (recording) {
            recording = false;
            recordingStartTime = -1;
            closeSession();
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Logger.INSTANCE.d(e);
            }
            mediaRecorder.reset();
        }
        // Deletes the file even when no recording ran, such as a file kept from an earlier stop.
        if (videoFile != null) videoFile.delete();
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    /**
     * Closes the camera and frees the recorder; a later startRecording creates a new recorder.
     */
    public void release() {
        closeCamera();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void closeSession() {
        if (session != null) {
            session.close();
            session = null;
        }
    }

    /**
     * The session closes before the device. Both fields end null, so startPreview and
     * startRecording return early.
     */
    private void closeCamera() {
        closeSession();
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }
}
