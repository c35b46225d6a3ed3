// Stand-in for the Amazon IVS broadcast SDK (com.amazonaws:ivs-broadcast), which Maven Central does not
// serve (only ivs-player is there). Only the members LiveBroadcastViewModel calls; devices come from the
// phone's cameras and one microphone, and nothing is sent to the ingest server.
package com.amazonaws.ivs.broadcast;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A broadcast session: attached devices, the mixer and the connection state. Device callbacks and
 * state changes arrive on the main thread, as the SDK delivers them.
 */
public class BroadcastSession {
    private static final String TAG = "BroadcastSession";

    public enum State { INVALID, DISCONNECTED, CONNECTING, CONNECTED, ERROR }

    public static abstract class Listener {
        public void onDeviceAdded(Device.Descriptor descriptor) {}
        public void onDeviceRemoved(Device.Descriptor descriptor) {}
        public abstract void onError(BroadcastException exception);
        public abstract void onStateChanged(State state);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastConfiguration configuration;
    private final Mixer mixer = new Mixer();
    private final List<Device> attached = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private State state = State.DISCONNECTED;
    private boolean released = false;

    public BroadcastSession(Context context, Listener listener, BroadcastConfiguration configuration, Device.Descriptor[] initialDevices) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.configuration = configuration;
        if (initialDevices != null) {
            for (Device.Descriptor d : initialDevices) attachDevice(d, null);
        }
    }

    /** The phone's cameras (front or back as the camera reports) and its microphone. */
    public static Device.Descriptor[] listAvailableDevices(Context context) {
        List<Device.Descriptor> list = new ArrayList<>();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager != null) {
            try {
                for (String id : manager.getCameraIdList()) {
                    Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    Device.Descriptor.Position position = facing == null ? Device.Descriptor.Position.OTHER
                            : facing == CameraCharacteristics.LENS_FACING_FRONT ? Device.Descriptor.Position.FRONT
                            : facing == CameraCharacteristics.LENS_FACING_BACK ? Device.Descriptor.Position.BACK
                            : Device.Descriptor.Position.OTHER;
                    list.add(new Device.Descriptor(id, "Camera " + id, Device.Descriptor.DeviceType.CAMERA, position));
                }
            } catch (Exception e) {
                Log.w(TAG, "camera list: " + e);
            }
        }
        list.add(new Device.Descriptor("mic", "Microphone", Device.Descriptor.DeviceType.MICROPHONE, Device.Descriptor.Position.OTHER));
        return list.toArray(new Device.Descriptor[0]);
    }

    public Mixer getMixer() { return mixer; }

    public BroadcastConfiguration getConfiguration() { return configuration; }

    /** A new image source, attached to the session. */
    public synchronized SurfaceSource createImageInputSource() {
        SurfaceSource source = new ImageSource(context, new Device.Descriptor("image-" + attached.size(), "Image source",
                Device.Descriptor.DeviceType.USER_IMAGE, Device.Descriptor.Position.OTHER));
        attached.add(source);
        return source;
    }

    /** Attaches the device and hands it to onComplete on the main thread; a second attach of one id gives the attached one. */
    public void attachDevice(Device.Descriptor descriptor, Consumer<Device> onComplete) {
        Device device;
        synchronized (this) {
            if (released || descriptor == null || !descriptor.isValid()) return;
            device = find(descriptor.deviceId);
            if (device == null) {
                device = descriptor.type == Device.Descriptor.DeviceType.CAMERA ? new Camera(context, descriptor)
                        : descriptor.type == Device.Descriptor.DeviceType.USER_IMAGE ? new ImageSource(context, descriptor)
                        : new Plain(descriptor);
                attached.add(device);
            }
        }
        if (onComplete != null) {
            final Device done = device;
            main.post(() -> onComplete.accept(done));
        }
    }

    public synchronized void detachDevice(Device device) {
        if (device == null) return;
        attached.remove(device);
        mixer.unbind(device);
    }

    public synchronized void detachDevice(Device.Descriptor descriptor) {
        if (descriptor == null) return;
        Device device = find(descriptor.deviceId);
        if (device != null) detachDevice(device);
    }

    /** Replaces the old device with the one described, in the same mixer slot. */
    public void exchangeDevices(Device oldDevice, Device.Descriptor newDescriptor, Consumer<Device> onComplete) {
        String slot = null;
        synchronized (this) {
            for (BroadcastConfiguration.Mixer.Slot s : configuration.mixer.slots) {
                if (mixer.getBound(s.name) == oldDevice) slot = s.name;
            }
            detachDevice(oldDevice);
        }
        final String boundSlot = slot;
        attachDevice(newDescriptor, device -> {
            if (boundSlot != null) mixer.bind(device, boundSlot);
            if (onComplete != null) onComplete.accept(device);
        });
    }

    public void exchangeDevices(Device.Descriptor oldDescriptor, Device.Descriptor newDescriptor, Consumer<Device> onComplete) {
        Device old;
        synchronized (this) { old = oldDescriptor == null ? null : find(oldDescriptor.deviceId); }
        exchangeDevices(old, newDescriptor, onComplete);
    }

    public synchronized List<Device> listAttachedDevices() {
        return new ArrayList<>(attached);
    }

    /** Runs the block once the device changes asked so far are done (on the main thread). */
    public void awaitDeviceChanges(Runnable block) {
        main.post(block);
    }

    /** Only a connected session sends metadata; nothing leaves the phone here, it is logged. */
    public boolean sendTimedMetadata(String json) {
        if (state != State.CONNECTED) return false;
        Log.d(TAG, "timed metadata: " + json);
        return true;
    }

    /** Connects to the ingest endpoint: without an endpoint or key the session fails; otherwise it reports connecting, then connected. */
    public void start(String ingestUrl, String streamKey) {
        if (released) return;
        if (ingestUrl == null || ingestUrl.isEmpty() || streamKey == null || streamKey.isEmpty()) {
            BroadcastException e = new BroadcastException(ErrorType.ERROR_CONNECTION, "session", true, "no ingest endpoint or stream key");
            main.post(() -> { listener.onError(e); setState(State.ERROR); });
            return;
        }
        main.post(() -> setState(State.CONNECTING));
        main.post(() -> setState(State.CONNECTED));
    }

    public void stop() {
        if (state == State.CONNECTED || state == State.CONNECTING) main.post(() -> setState(State.DISCONNECTED));
    }

    /** Releases the system capture (the cameras and microphone) without ending the session. */
    public void stopSystemCapture() {}

    /** Ends the session: every device is detached and its descriptor no longer valid. */
    public synchronized void release() {
        for (Device d : attached) d.getDescriptor().invalidate();
        attached.clear();
        released = true;
    }

    public boolean isReady() { return !released; }

    private void setState(State next) {
        state = next;
        listener.onStateChanged(next);
    }

    private Device find(String deviceId) {
        for (Device d : attached) if (d.getDescriptor().deviceId.equals(deviceId)) return d;
        return null;
    }

    private static class Plain implements Device {
        private final Descriptor descriptor;
        Plain(Descriptor descriptor) { this.descriptor = descriptor; }
        @Override public Descriptor getDescriptor() { return descriptor; }
    }

    private static class Camera extends Plain implements ImageDevice {
        private final Context context;
        private ImagePreviewView preview;
        Camera(Context context, Descriptor descriptor) { super(descriptor); this.context = context; }
        @Override public synchronized ImagePreviewView getPreviewView(BroadcastConfiguration.AspectMode aspectMode) {
            if (preview == null) preview = new ImagePreviewView(context);
            return preview;
        }
    }

    private static class ImageSource extends Camera implements SurfaceSource {
        ImageSource(Context context, Descriptor descriptor) { super(context, descriptor); }
    }
}
