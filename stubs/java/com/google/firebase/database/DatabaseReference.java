// Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public final class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] keys;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        ArrayList<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) parts.add(part);
        }
        this.keys = parts.toArray(new String[0]);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", keys) + "/" + path);
    }

    String getPath() {
        return String.join("/", keys);
    }

    /** Writes the value (null removes it) and tells the listeners on this path or above it. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // Writes and notifies at once on this thread; the library returns a Task and notifies on
        // the main thread.
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            // A root write is dropped silently; the library replaces the whole tree.
            if (keys.length == 0) return;
            if (value == null) node.remove(keys[keys.length - 1]);
            else node.put(keys[keys.length - 1], value);
        }
        String path = getPath();
        for (Registration r : new ArrayList<>(database.listeners)) {
            // Listeners below the written path are not called; the library also calls them when
            // their data changes.
            if (path.equals(r.ref.getPath()) || path.startsWith(r.ref.getPath() + "/")) r.fire();
        }
    }

    public void removeValue() {
        setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(this, listener);
        database.listeners.add(registration);
        registration.fire();
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Registration(this, listener).fire();
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.removeIf(r -> r.listener == listener);
    }

    @SuppressWarnings("unchecked")
    private Object read() {
        synchronized (database) {
            Object node = database.root;
            for (String key : keys) {
                if (!(node instanceof Map)) return null;
                node = ((Map<String, Object>) node).get(key);
            }
            return node;
        }
    }

    static final class Registration {
        final DatabaseReference ref;
        final ValueEventListener listener;

        Registration(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.listener = listener;
        }

        void fire() {
            String key = ref.keys.length == 0 ? null : ref.keys[ref.keys.length - 1];
            listener.onDataChange(new DataSnapshot(key, ref.read()));
        }
    }
}
