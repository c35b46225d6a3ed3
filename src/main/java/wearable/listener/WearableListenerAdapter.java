/*
 * Receives unpacked wearable events and forwards each one, wrapped in a notifier object, to the
 * ListenerHolder for that kind of event. Events with no holder are dropped, except data and asset
 * events, whose resources are closed. Factory methods create instances, each filling one holder.
 * clearListeners releases and unsets every holder, after which each event is dropped or closed.
 * The intent filters and the token are kept for callers to read back.
 */
package wearable.listener;

import android.content.IntentFilter;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.p_2;
import com.google.android.gms.wearable.internal.zzap;
import com.google.android.gms.wearable.internal.zzbg;
import com.google.android.gms.wearable.internal.zzgn;
import com.google.android.gms.wearable.internal.zzhd;
import com.google.android.gms.wearable.internal.zzhe;
import com.google.android.gms.wearable.internal.zzj;
import com.google.android.gms.wearable.internal.zzl;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public final class WearableListenerAdapter extends WearableListenerStub {
    /**
     * Passed through p_2.m at construction and returned as is by getIntentFilters.
     */
    private final IntentFilter[] intentFilters;
    private final String token;
    private ListenerHolder dataListener;
    private ListenerHolder messageListener;
    private ListenerHolder rpcListener;
    private ListenerHolder peerListener;
    private ListenerHolder nodeListener;

    /**
     * Private, so instances come only from the factory methods, each of which sets exactly one
     * holder.
     */
    private WearableListenerAdapter(IntentFilter[] filters, String packageName) {
        this.intentFilters = (IntentFilter[]) p_2.m(filters);
        this.token = packageName;
    }


    /**
     * Both factories pass a null token, so getToken returns null for the adapters they build.
     */
    public static WearableListenerAdapter forNodeEvents(ListenerHolder listenerHolder, IntentFilter[] filters) {
        WearableListenerAdapter adapter = new WearableListenerAdapter(filters, null);
        adapter.nodeListener = (ListenerHolder) p_2.m(listenerHolder);
        return adapter;
    }

    public static WearableListenerAdapter forMessageEvents(ListenerHolder listenerHolder, IntentFilter[] filters) {
        WearableListenerAdapter adapter = new WearableListenerAdapter(filters, null);
        adapter.messageListener = (ListenerHolder) p_2.m(listenerHolder);
        return adapter;
    }

    /**
     * Accepts null so that clearListeners can release every slot, including slots that were never
     * set.
     */
    private static void releaseListener(ListenerHolder holder) {
        if (holder != null) {
            holder.a();
        }
    }

    @Override
    public final void onDataChanged(DataHolder dataHolder) {
        // Reads the field once into a local, so a clearListeners call between the null check and
        // the use can't leave it null in between.
        ListenerHolder holder = this.dataListener;
        if (holder != null) {
            holder.notifyListener(new DataNotifier(dataHolder));
        } else {
            // With no one to receive it, the DataHolder is closed here so it isn't left open.
            dataHolder.close();
        }
    }

    /**
     * Connection info, channel, connected-node and status events are accepted and ignored.
     */
    @Override
    public final void onConnectionInfo(zzl connectionInfo) {
    }

    @Override
    public final void onRpcRequest(zzgn message, RpcResponseCallback rpcCallback) {
        ListenerHolder holder = this.rpcListener;
        if (holder != null) {
            holder.notifyListener(new ResponseNotifier(message, rpcCallback));
        }
    }

    /**
     * No listener slot exists for assets, so the asset's b member is closed as soon as the asset
     * arrives.
     */
    @Override
    public final void onAssetReceived(zzhd asset) {
        asset.b.close();
    }

    public final IntentFilter[] getIntentFilters() {
        return this.intentFilters;
    }

    @Override
    public final void onPeerEvent(zzbg event) {
        ListenerHolder holder = this.peerListener;
        if (holder != null) {
            holder.notifyListener(new PeerNotifier(event));
        }
    }

    @Override
    public final void onMessageReceived(zzgn message) {
        ListenerHolder holder = this.messageListener;
        if (holder != null) {
            holder.notifyListener(new MessageNotifier(message));
        }
    }

    @Override
    public final void onChannelClosed(zzhe channel) {
    }

    @Override
    public final void onChannelOpened(zzhe channel) {
    }

    @Override
    public final void onNodeChanged(zzap node) {
        ListenerHolder holder = this.nodeListener;
        if (holder != null) {
            holder.notifyListener(new NodeNotifier(node));
        }
    }

    @Override
    public final void onConnectedNodes(List<zzhe> list) {
    }

    @Override
    public final void onStatusChanged(zzj statusEvent) {
    }

    public final String getToken() {
        return this.token;
    }

    /**
     * Each holder is released and then nulled, so the on* methods see null afterwards. For
     * example, onNodeChanged after clearing notifies nothing, and onDataChanged closes the holder
     * instead.
     */
    public final void clearListeners() {
        releaseListener(this.dataListener);
        this.dataListener = null;
        releaseListener(this.messageListener);
        this.messageListener = null;
        releaseListener(this.rpcListener);
        this.rpcListener = null;
        releaseListener(this.peerListener);
        this.peerListener = null;
        releaseListener(this.nodeListener);
        this.nodeListener = null;
    }

    /**
     * Called by ResponseNotifier when notification fails. success and data go to respond
     * unchanged, and a RemoteException from the reply is logged and swallowed.
     */
    static void sendResponse(RpcResponseCallback rpcCallback, boolean success, byte[] data) {
        try {
            rpcCallback.respond(success, data);
        } catch (RemoteException e) {
            Log.e("WearableListenerStub", "Failed to send a response back", e);
        }
    }
}
