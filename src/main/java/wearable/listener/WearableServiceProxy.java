/*
 * Client side of the wearable service binder. Each method takes a parcel from zza(), writes the
 * callback binder first and then its arguments, and sends the parcel with zzR under a fixed
 * transaction code. The write order is the wire format, so it must stay in step with what the
 * service reads. Methods without a throws clause still let a RemoteException escape through
 * sneakyThrow.
 */
package wearable.listener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.wearable.zzc;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.internal.zzf;
import com.google.android.gms.wearable.internal.zzho;

public final class WearableServiceProxy extends com.google.android.gms.internal.wearable.zza implements IInterface {
    WearableServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IWearableService");
    }

    /**
     * Writes the callback and then the request through zzc.zzc, under code 16. Any Throwable from
     * zzR is rethrown unchanged.
     */
    public final void addListener(ServiceCallback callback, zzf request) {
        Parcel parcel = zza();
        int ignored = zzc.zza;
        parcel.writeStrongBinder((IBinder) callback);
        zzc.zzc(parcel, request);
        try {
            zzR(16, parcel);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Writes the callback, a string and an int, in that order, under code 42. Here RemoteException
     * is declared rather than tunnelled.
     */
    public final void sendPacket(ServiceCallback serviceCallback, String associationId, int index) throws RemoteException {
        Parcel parcel = zza();
        int ignored = zzc.zza;
        parcel.writeStrongBinder((IBinder) serviceCallback);
        parcel.writeString(associationId);
        parcel.writeInt(index);
        zzR(42, parcel);
    }

    /**
     * Follows the same pattern as addListener, with a single string argument under code 63.
     */
    public final void unregisterKey(ServiceCallback serviceCallback, String packageName) {
        Parcel parcel = zza();
        int ignored = zzc.zza;
        parcel.writeStrongBinder((IBinder) serviceCallback);
        parcel.writeString(packageName);
        try {
            zzR(63, parcel);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Sends only the callback, under code 15.
     */
    public final void getLocalNode(ServiceCallback serviceCallback) throws RemoteException {
        Parcel parcel = zza();
        int ignored = zzc.zza;
        parcel.writeStrongBinder((IBinder) serviceCallback);
        zzR(15, parcel);
    }

    /**
     * Writes the callback, then the PutDataRequest through zzc.zzc, under code 6.
     */
    public final void putData(ServiceCallback serviceCallback, PutDataRequest putDataRequest) throws RemoteException {
        Parcel parcel = zza();
        int ignored = zzc.zza;
        parcel.writeStrongBinder((IBinder) serviceCallback);
        zzc.zzc(parcel, putDataRequest);
        zzR(6, parcel);
    }

    /**
     * Writes the callback and then the request, under code 17, and rethrows anything from zzR
     * through sneakyThrow.
     */
    public final void sendConnectionConfig(ServiceCallback callback, zzho request) {
        Parcel parcel = zza();
        int ignored = zzc.zza;
        parcel.writeStrongBinder((IBinder) callback);
        zzc.zzc(parcel, request);
        try {
            zzR(17, parcel);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Writes two strings and then the byte array, in that order, under code 12. A null array is
     * written as Parcel's null marker.
     */
    public final void sendMessage(ServiceCallback callback, String str, String str2, byte[] bArr) throws RemoteException {
        Parcel parcel = zza();
        int ignored = zzc.zza;
        parcel.writeStrongBinder((IBinder) callback);
        parcel.writeString(str);
        parcel.writeString(str2);
        parcel.writeByteArray(bArr);
        zzR(12, parcel);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed, and
        // the unchecked cast lets any Throwable through unchanged. The RuntimeException return
        // type exists only so that callers can write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
