/*
 * Status callback that, whenever E1() on the status is false, removes the keyed
 * WearableListenerAdapter from a shared map and clears its listeners. The status is then delivered
 * through deliverResult in every case.
 */
package wearable.listener;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.e_2;

import java.lang.ref.WeakReference;
import java.util.Map;

final class RemoveOnFailureCallback extends StatusCallback {
    /**
     * Map and key are held weakly, so removal is skipped once either has been collected.
     */
    private final WeakReference mapRef;
    private final WeakReference keyRef;

    RemoveOnFailureCallback(Map listenerMap, Object key, e_2 taskCompletionSource) {
        super(taskCompletionSource);
        this.mapRef = new WeakReference(listenerMap);
        this.keyRef = new WeakReference(key);
    }

    @Override
    public final void onStatus(Status status) {
        Map map = (Map) this.mapRef.get();
        Object obj = this.keyRef.get();
        if (!status.getStatus().E1() && map != null && obj != null) {
            synchronized (map) {
                // Runs under the map's own lock. Map values must be WearableListenerAdapter
                // instances or this cast throws, and a missing key returns null, so nothing is
                // cleared.
                WearableListenerAdapter remove = (WearableListenerAdapter) map.remove(obj);
                if (remove != null) {
                    remove.clearListeners();
                }
            }
        }
        super.deliverResult(status);
    }
}
