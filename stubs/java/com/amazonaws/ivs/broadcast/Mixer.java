// Stand-in for the Amazon IVS broadcast SDK (com.amazonaws:ivs-broadcast), which Maven Central does not
// serve (only ivs-player is there). Only the members LiveBroadcastViewModel calls; devices come from the
// phone's cameras and one microphone, and nothing is sent to the ingest server.
package com.amazonaws.ivs.broadcast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Which device feeds which named slot of the session's output. */
public class Mixer {
    private final Map<String, Device> bindings = new LinkedHashMap<>();

    /** Binds the device to the slot, replacing what was bound there. False for a null device. */
    public synchronized boolean bind(Device device, String slotName) {
        if (device == null) return false;
        bindings.put(slotName, device);
        return true;
    }

    /** Removes the device from every slot it feeds. False when it fed none. */
    public synchronized boolean unbind(Device device) {
        return device != null && bindings.values().removeIf(d -> d == device);
    }

    /** The device bound to the slot, or null. */
    public synchronized Device getBound(String slotName) {
        return bindings.get(slotName);
    }
}
