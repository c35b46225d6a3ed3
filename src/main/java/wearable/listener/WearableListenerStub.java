/*
 * Turns raw binder transactions into WearableListener calls. zza switches on the transaction code
 * and reads that code's argument from the parcel through zzc.zza with the matching CREATOR. It
 * then calls zzc.zzb on the parcel and invokes the matching on* method. Concrete subclasses such
 * as WearableListenerAdapter implement those methods. Handled codes return true and any other code
 * returns false, and codes 14, 15 and 17 are read and then discarded without a callback.
 */
package wearable.listener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.zzb;
import com.google.android.gms.internal.wearable.zzc;
import com.google.android.gms.wearable.internal.zzap;
import com.google.android.gms.wearable.internal.zzbg;
import com.google.android.gms.wearable.internal.zzcf;
import com.google.android.gms.wearable.internal.zzch;
import com.google.android.gms.wearable.internal.zzgn;
import com.google.android.gms.wearable.internal.zzhd;
import com.google.android.gms.wearable.internal.zzhe;
import com.google.android.gms.wearable.internal.zzhs;
import com.google.android.gms.wearable.internal.zzj;
import com.google.android.gms.wearable.internal.zzl;

import java.util.ArrayList;

public abstract class WearableListenerStub extends zzb implements WearableListener {
    public WearableListenerStub() {
        // Passes the interface name that the base class is built with.
        super("com.google.android.gms.wearable.internal.IWearableListener");
    }

    @Override
    protected final boolean zza(int code, Parcel parcel, Parcel reply, int flags) {
        DataHolder dataHolder = null;
        IInterface queryLocalInterface;
        // Codes 1 to 9 each carry one argument, read the same way. Codes 10 to 12 have no case and
        // fall to default.
        switch (code) {
            case 1:
                Parcelable.Creator<DataHolder> creator = DataHolder.CREATOR;
                dataHolder = (DataHolder) zzc.zza(parcel, creator);
                zzc.zzb(parcel);
                onDataChanged(dataHolder);
                return true;

            case 2:
                zzgn message = (zzgn) zzc.zza(parcel, zzgn.CREATOR);
                zzc.zzb(parcel);
                onMessageReceived(message);
                return true;
            case 3:
                zzhe openedChannel = (zzhe) zzc.zza(parcel, zzhe.CREATOR);
                zzc.zzb(parcel);
                onChannelOpened(openedChannel);
                return true;
            case 4:
                zzhe closedChannel = (zzhe) zzc.zza(parcel, zzhe.CREATOR);
                zzc.zzb(parcel);
                onChannelClosed(closedChannel);
                return true;
            case 5:
                // Code 5 carries a typed list rather than a single object, so it is read with
                // Parcel.createTypedArrayList and zzhe.CREATOR.
                ArrayList nodes = parcel.createTypedArrayList(zzhe.CREATOR);
                zzc.zzb(parcel);
                onConnectedNodes(nodes);
                return true;
            case 6:
                zzl connectionInfo = (zzl) zzc.zza(parcel, zzl.CREATOR);
                zzc.zzb(parcel);
                onConnectionInfo(connectionInfo);
                return true;
            case 7:
                zzbg peerEvent = (zzbg) zzc.zza(parcel, zzbg.CREATOR);
                zzc.zzb(parcel);
                onPeerEvent(peerEvent);
                return true;
            case 8:
                zzap node = (zzap) zzc.zza(parcel, zzap.CREATOR);
                zzc.zzb(parcel);
                onNodeChanged(node);
                return true;
            case 9:
                zzj statusEvent = (zzj) zzc.zza(parcel, zzj.CREATOR);
                zzc.zzb(parcel);
                onStatusChanged(statusEvent);
                return true;
            case 13:
                zzgn rpcMessage = (zzgn) zzc.zza(parcel, zzgn.CREATOR);
                // Code 13 carries a binder after the message, and the two must be read in that
                // order. The binder becomes the reply callback.
                IBinder readStrongBinder = parcel.readStrongBinder();
                if (readStrongBinder == null) {
                    queryLocalInterface = null;
                } else {
                    // A callback that lives in this process is used directly, and a remote binder
                    // is wrapped in a new RpcResponseCallback.
                    IInterface localInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.wearable.internal.IRpcResponseCallback");
                    queryLocalInterface = localInterface instanceof RpcResponseCallback ? (RpcResponseCallback) localInterface : new RpcResponseCallback(readStrongBinder);
                }
                zzc.zzb(parcel);
                onRpcRequest(rpcMessage, (RpcResponseCallback) queryLocalInterface);
                return true;
            case 14:
                // Codes 14, 15 and 17 are still read from the parcel, but no callback receives
                // their value.
                zzch ignoredEvent = (zzch) zzc.zza(parcel, zzch.CREATOR);
                zzc.zzb(parcel);
                return true;
            case 15:
                zzcf ignoredInfo = (zzcf) zzc.zza(parcel, zzcf.CREATOR);
                zzc.zzb(parcel);
                return true;
            case 16:
                zzhd asset = (zzhd) zzc.zza(parcel, zzhd.CREATOR);
                zzc.zzb(parcel);
                onAssetReceived(asset);
                return true;
            case 17:
                zzhs ignoredUpdate = (zzhs) zzc.zza(parcel, zzhs.CREATOR);
                zzc.zzb(parcel);
                return true;
            default:
                // Unrecognised codes, including 10 to 12, report false.
                return false;
        }
    }
}
