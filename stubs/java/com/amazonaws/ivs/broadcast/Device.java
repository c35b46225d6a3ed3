// Stand-in for the Amazon IVS broadcast SDK (com.amazonaws:ivs-broadcast), which Maven Central does not
// serve (only ivs-player is there). Only the members LiveBroadcastViewModel calls; devices come from the
// phone's cameras and one microphone, and nothing is sent to the ingest server.
package com.amazonaws.ivs.broadcast;

/** A camera, microphone or image source attached to a session. */
public interface Device {
    Descriptor getDescriptor();

    /** What identifies a device before it is attached. */
    final class Descriptor {
        public enum DeviceType { CAMERA, MICROPHONE, USER_IMAGE, UNKNOWN }
        public enum Position { FRONT, BACK, OTHER }

        public final String deviceId;
        public final String friendlyName;
        public final String urn;
        public final DeviceType type;
        public final Position position;
        private boolean valid = true;

        public Descriptor(String deviceId, String friendlyName, DeviceType type, Position position) {
            this.deviceId = deviceId;
            this.friendlyName = friendlyName;
            this.type = type;
            this.position = position;
            this.urn = "urn:" + type.name().toLowerCase() + ":" + deviceId;
        }

        /** False once the session holding the device is released. */
        public boolean isValid() { return valid; }

        void invalidate() { valid = false; }

        @Override
        public String toString() { return friendlyName + " (" + type + ", " + position + ")"; }
    }
}
