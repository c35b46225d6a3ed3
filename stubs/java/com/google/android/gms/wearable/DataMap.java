// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). A watch is paired only when a run names one (system property
// pocketdols.wear.node=ID:NAME): it is connected and capable, the messages sent to it are kept (MessageClient.SENT),
// messages to any other node fail; data items are kept on the phone.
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
