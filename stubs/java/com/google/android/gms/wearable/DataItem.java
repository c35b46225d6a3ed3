// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). No watch is ever paired: no node is connected or capable,
// messages to a node fail, data items are kept on the phone.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();
    byte[] getData();
}
