/*
 * Status callback that checks the value from B1() on the status. When it equals 4002, it removes
 * the keyed WearableListenerAdapter from a shared map and clears its listeners. The status then
 * goes on to the base class in every case.
 */
package wearable.listener;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.e_2;

import java.lang.ref.WeakReference;
import java.util.Map;

final class RemoveOnCode4002Callback extends StatusCallback {
    /**
     * Weak references stop this callback from keeping the map and key alive. If either has been
     * collected, the removal is skipped.
     */
    private final WeakReference mapRef;
    private final WeakReference keyRef;

    RemoveOnCode4002Callback(Map listenerMap, Object key, e_2 taskCompletionSource) {
        super(taskCompletionSource);
        this.mapRef = new WeakReference(listenerMap);
        this.keyRef = new WeakReference(key);
    }

    @Override
    public final void onStatus(Status status) {
        Map map = (Map) this.mapRef.get();
        Object obj = this.keyRef.get();
        if (status.getStatus().B1() == 4002 && map != null && obj != null) {
            // Locks the map object itself, so any other code that changes the map must lock the
            // same object.
            synchronized (map) {
                WearableListenerAdapter remove = (WearableListenerAdapter) map.remove(obj);
                if (remove != null) {
                    remove.clearListeners();
                }
            }
        }
        super.deliverResult(status);
    }
}
