// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). A watch is paired only when a run names one (system property
// pocketdols.wear.node=ID:NAME): it is connected and capable, the messages sent to it are kept (MessageClient.SENT),
// messages to any other node fail; data items are kept on the phone.
package com.google.android.gms.wearable;

import java.nio.charset.StandardCharsets;

/** Builds a PutDataRequest from a DataMap under a path. */
public class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) { this.path = path; }

    public static PutDataMapRequest create(String path) { return new PutDataMapRequest(path); }

    public DataMap getDataMap() { return dataMap; }

    public PutDataRequest asPutDataRequest() {
        return PutDataRequest.create(path).setData(dataMap.toString().getBytes(StandardCharsets.UTF_8));
    }
}
