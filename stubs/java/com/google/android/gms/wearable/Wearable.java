// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). No watch is ever paired: no node is connected or capable,
// messages to a node fail, data items are kept on the phone.
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable {
    private Wearable() {}

    public static CapabilityClient getCapabilityClient(Context context) { return new CapabilityClient(); }
    public static MessageClient getMessageClient(Context context) { return new MessageClient(); }
    public static NodeClient getNodeClient(Context context) { return new NodeClient(); }
    public static DataClient getDataClient(Context context) { return new DataClient(); }
}
