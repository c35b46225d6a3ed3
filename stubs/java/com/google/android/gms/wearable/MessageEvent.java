// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). No watch is ever paired: no node is connected or capable,
// messages to a node fail, data items are kept on the phone.
package com.google.android.gms.wearable;

public interface MessageEvent {
    int getRequestId();
    String getPath();
    byte[] getData();
    String getSourceNodeId();
}
