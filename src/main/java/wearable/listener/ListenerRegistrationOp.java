/*
 * Holds the listener, holder and intent filters for adding a data listener, and hands them to
 * WearClient.addDataListener when run as a RemoteCall.
 */
package wearable.listener;

import android.content.IntentFilter;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import data.DataClient;

public final class ListenerRegistrationOp implements RemoteCall {
    public final DataClient.Listener listener;
    public final ListenerHolder client;
    public final IntentFilter[] filters;

    public ListenerRegistrationOp(DataClient.Listener listener, ListenerHolder client, IntentFilter[] filters) {
        this.listener = listener;
        this.client = client;
        this.filters = filters;
    }

    /**
     * The first argument must be a WearClient and the second a TaskCompletionSource. The source is
     * wrapped in a TaskResultCallback that is passed along with the stored fields.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        ((WearClient) obj).addDataListener(new TaskResultCallback((TaskCompletionSource) obj2), this.listener, this.client, this.filters);
    }
}
