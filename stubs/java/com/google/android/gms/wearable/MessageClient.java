// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). A watch is paired only when a run names one (system property
// pocketdols.wear.node=ID:NAME): it is connected and capable, the messages sent to it are kept (MessageClient.SENT),
// messages to any other node fail; data items are kept on the phone.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends messages to a node: one to the paired watch is kept in SENT and answers its request id; others fail. */
public class MessageClient extends WearableApiKey {
    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    private final CopyOnWriteArrayList<OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();

    /** A message the paired watch got. */
    public static final class Sent {
        public final String nodeId, path;
        public final byte[] data;
        Sent(String nodeId, String path, byte[] data) { this.nodeId = nodeId; this.path = path; this.data = data; }
        @Override public String toString() { return "to " + nodeId + " " + path + " " + new String(data, StandardCharsets.UTF_8); }
    }

    /** The messages sent to the paired watch, in order. */
    public static final List<Sent> SENT = new CopyOnWriteArrayList<>();

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        for (Node node : NodeClient.paired()) {
            if (node.getId().equals(nodeId)) {
                SENT.add(new Sent(nodeId, path, data.clone()));
                return Tasks.forResult(SENT.size());
            }
        }
        return Tasks.forException(new IllegalStateException("Wear OS node not connected: " + nodeId + " " + path));
    }

    public Task<Void> addListener(OnMessageReceivedListener listener) {
        listeners.addIfAbsent(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
        return Tasks.forResult(listeners.remove(listener));
    }
}
