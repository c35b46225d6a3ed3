// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). A watch is paired only when a run names one (system property
// pocketdols.wear.node=ID:NAME): it is connected and capable, the messages sent to it are kept (MessageClient.SENT),
// messages to any other node fail; data items are kept on the phone.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.internal.GoogleApiManager;

public final class Wearable {
    private Wearable() {}

    // As the real clients do when made, each call starts Play services' API manager (zak = getInstance),
    // which GoogleApiAvailability.checkApiAvailability then asks about the clients' API.
    public static CapabilityClient getCapabilityClient(Context context) { GoogleApiManager.zak(context); return new CapabilityClient(); }
    public static MessageClient getMessageClient(Context context) { GoogleApiManager.zak(context); return new MessageClient(); }
    public static NodeClient getNodeClient(Context context) { GoogleApiManager.zak(context); return new NodeClient(); }
    public static DataClient getDataClient(Context context) { GoogleApiManager.zak(context); return new DataClient(); }
}
