// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). A watch is paired only when a run names one (system property
// pocketdols.wear.node=ID:NAME): it is connected and capable, the messages sent to it are kept (MessageClient.SENT),
// messages to any other node fail; data items are kept on the phone.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Finds the nodes that advertise a capability: the paired watch (it runs the app), if a run names one. */
public class CapabilityClient extends WearableApiKey {
    public static final int FILTER_ALL = 0;
    public static final int FILTER_REACHABLE = 1;

    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    private final CopyOnWriteArrayList<OnCapabilityChangedListener> listeners = new CopyOnWriteArrayList<>();

    public Task<CapabilityInfo> getCapability(final String capability, int nodeFilter) {
        final Set<Node> nodes = new HashSet<>(NodeClient.paired());
        return Tasks.forResult(new CapabilityInfo() {
            @Override public String getName() { return capability; }
            @Override public Set<Node> getNodes() { return nodes; }
            @Override public String toString() { return "CapabilityInfo[" + capability + ", nodes=" + nodes + "]"; }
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
