// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). No watch is ever paired: no node is connected or capable,
// messages to a node fail, data items are kept on the phone.
package com.google.android.gms.wearable;

import java.util.HashMap;

/** The key/value payload of a data item. */
public class DataMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putLong(String key, long value) { values.put(key, value); }

    public long getLong(String key) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : 0L;
    }

    @Override
    public String toString() { return values.toString(); }
}
