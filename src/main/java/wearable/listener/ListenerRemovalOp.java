/*
 * RemoteCall that removes a stored data listener: accept casts its arguments to WearClient and
 * TaskCompletionSource, then calls removeDataListener with a VoidTaskCallback wrapping the source.
 */
package wearable.listener;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import data.DataClient;

public final class ListenerRemovalOp implements RemoteCall {
    public final DataClient.Listener listener;

    public ListenerRemovalOp(DataClient.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ((WearClient) obj).removeDataListener(new VoidTaskCallback((TaskCompletionSource) obj2), this.listener);
    }
}
