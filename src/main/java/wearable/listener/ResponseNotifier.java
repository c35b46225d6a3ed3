/*
 * Notifier for an incoming request that comes with a reply callback. If the holder reports that
 * notification failed, onNotifyListenerFailed logs the failure. It then answers the callback with
 * false and null data through WearableListenerAdapter.sendResponse.
 */
package wearable.listener;

import android.util.Log;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.wearable.internal.zzgn;

final class ResponseNotifier implements ListenerHolder.Notifier {
    final zzgn event;
    final RpcResponseCallback callback;

    ResponseNotifier(zzgn message, RpcResponseCallback callback) {
        this.event = message;
        this.callback = callback;
    }

    @Override
    public final void notifyListener(Object obj) {
        zzgn event = this.event;
        android.support.v4.media.session.b_2.a(obj);
        event.B0();
        event.getPath();
        event.getData();
        // Always fails here with a NullPointerException.
        throw null;
    }

    @Override
    public final void onNotifyListenerFailed() {
        Log.e("WearableListenerStub", "Failed to notify listener, sending null response");
        WearableListenerAdapter.sendResponse(this.callback, false, null);
    }
}
