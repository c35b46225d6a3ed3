// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). A watch is paired only when a run names one (system property
// pocketdols.wear.node=ID:NAME): it is connected and capable, the messages sent to it are kept (MessageClient.SENT),
// messages to any other node fail; data items are kept on the phone.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ConcurrentHashMap;

/** The data layer, kept on the phone: an item put is stored under its URI and handed back. */
public class DataClient extends WearableApiKey {
    private static final ConcurrentHashMap<Uri, byte[]> items = new ConcurrentHashMap<>();

    public Task<DataItem> putDataItem(PutDataRequest request) {
        final Uri uri = request.getUri();
        final byte[] data = request.getData();
        items.put(uri, data);
        return Tasks.forResult(new DataItem() {
            @Override public Uri getUri() { return uri; }
            @Override public byte[] getData() { return data; }
            @Override public String toString() { return "DataItem[" + uri + ", " + data.length + " bytes]"; }
        });
    }
}
