/*
 * Pairs a DataClient.Listener with a string key. Data changes go straight to the wrapped listener,
 * while equality and hashing use both fields, so the same listener under two keys counts as two
 * distinct entries.
 */
package wearable.listener;

import data.DataClient;
import data.DataEventBuffer;

final class KeyedListener implements DataClient.Listener {
    final DataClient.Listener listener;
    final String key;

    KeyedListener(DataClient.Listener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    public final void onDataChanged(DataEventBuffer dataEventBuffer) {
        this.listener.onDataChanged(dataEventBuffer);
    }

    /**
     * Requires the exact same class, so subclasses never compare equal. Both fields are
     * dereferenced, so they need non-null values.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || KeyedListener.class != o.getClass()) {
            return false;
        }
        KeyedListener other = (KeyedListener) o;
        if (this.listener.equals(other.listener) && this.key.equals(other.key)) {
            return true;
        }
        return false;
    }

    /**
     * Combines the two hashes as 31 * listener + key, which stays consistent with equals.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.listener.hashCode();
        int hashCode2 = this.key.hashCode();
        return (hashCode * 31) + hashCode2;
    }
}
