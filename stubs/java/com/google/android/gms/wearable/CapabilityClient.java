// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). No watch is ever paired: no node is connected or capable,
// messages to a node fail, data items are kept on the phone.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Finds the nodes that advertise a capability: with no watch, none do. */
public class CapabilityClient extends WearableApiKey {
    public static final int FILTER_ALL = 0;
    public static final int FILTER_REACHABLE = 1;

    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    private final CopyOnWriteArrayList<OnCapabilityChangedListener> listeners = new CopyOnWriteArrayList<>();

    public Task<CapabilityInfo> getCapability(final String capability, int nodeFilter) {
        return Tasks.forResult(new CapabilityInfo() {
            @Override public String getName() { return capability; }
            @Override public Set<Node> getNodes() { return Collections.emptySet(); }
            @Override public String toString() { return "CapabilityInfo[" + capability + ", nodes=[]]"; }
        });
    }

    public Task<Void> addListener(OnCapabilityChangedListener listener, String capability) {
        listeners.addIfAbsent(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnCapabilityChangedListener listener, String capability) {
        return Tasks.forResult(listeners.remove(listener));
    }
}
