// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). No watch is ever paired: no node is connected or capable,
// messages to a node fail, data items are kept on the phone.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.CopyOnWriteArrayList;

/** Sends messages to a node: with no watch connected, every send fails. */
public class MessageClient extends WearableApiKey {
    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    private final CopyOnWriteArrayList<OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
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
