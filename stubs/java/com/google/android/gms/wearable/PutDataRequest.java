// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). A watch is paired only when a run names one (system property
// pocketdols.wear.node=ID:NAME): it is connected and capable, the messages sent to it are kept (MessageClient.SENT),
// messages to any other node fail; data items are kept on the phone.
package com.google.android.gms.wearable;

import android.net.Uri;

/** A data item to write: its path, payload and whether it goes out at once. */
public class PutDataRequest {
    private final Uri uri;
    private byte[] data = new byte[0];
    private boolean urgent;

    PutDataRequest(Uri uri) { this.uri = uri; }

    public static PutDataRequest create(String path) {
        return new PutDataRequest(new Uri.Builder().scheme("wear").path(path).build());
    }

    public Uri getUri() { return uri; }
    public byte[] getData() { return data; }
    public PutDataRequest setData(byte[] data) { this.data = data; return this; }
    public boolean isUrgent() { return urgent; }
    public PutDataRequest setUrgent() { urgent = true; return this; }

    @Override
    public String toString() { return "PutDataRequest[" + uri + ", urgent=" + urgent + "]"; }
}
