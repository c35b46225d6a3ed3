/*
 * Callbacks, one per kind of event, that receive the wearable listener's incoming transactions.
 * WearableListenerStub unpacks a transaction and calls one of these, and WearableListenerAdapter
 * decides which events reach a registered listener.
 */
package wearable.listener;

import android.os.IInterface;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzap;
import com.google.android.gms.wearable.internal.zzbg;
import com.google.android.gms.wearable.internal.zzgn;
import com.google.android.gms.wearable.internal.zzhd;
import com.google.android.gms.wearable.internal.zzhe;
import com.google.android.gms.wearable.internal.zzj;
import com.google.android.gms.wearable.internal.zzl;

import java.util.List;

public interface WearableListener extends IInterface {
    void onAssetReceived(zzhd asset);

    void onChannelClosed(zzhe channel);

    void onChannelOpened(zzhe channel);

    void onConnectedNodes(List<zzhe> list);

    void onConnectionInfo(zzl connectionInfo);

    /**
     * The receiver gets the DataHolder and must close it, as the adapter does when no listener is
     * set.
     */
    void onDataChanged(DataHolder dataHolder);

    void onMessageReceived(zzgn message);

    void onNodeChanged(zzap node);

    void onPeerEvent(zzbg event);

    /**
     * Receives the message together with the callback for sending an answer back. The callback is
     * null when the sender supplied no binder.
     */
    void onRpcRequest(zzgn message, RpcResponseCallback rpcCallback);

    void onStatusChanged(zzj statusEvent);
}
