/*
 * Wraps a backing map so that reading an Integer key fills in an absent entry. get routes to
 * getOrLoad, which asks the create function for a value when the store returns null, then stores
 * that value before returning it. Every other Map operation forwards to the store, so size,
 * keySet, values and entrySet only reflect entries already loaded or put. Keys that are not an
 * Integer count as absent in get, containsKey and remove.
 */
package app.calendar;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.markers.KMutableMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map keyed by int that creates and stores a missing value on first lookup.
 */
public final class LazyIntMap implements Map, KMutableMap {

    /**
     * Backing map; every read and write of this class goes through it, so its contents are exactly
     * this map's contents.
     */
    private final Map store;
    /**
     * Called with the int key to build the value for a missing entry.
     */
    private final Function1 create;

    public LazyIntMap(Map store, Function1 create) {
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(create, "create");
        this.store = store;
        this.create = create;
    }

    public int getSize() {
        return this.store.size();
    }

    public Set getKeys() {
        return this.store.keySet();
    }

    public Collection getValues() {
        return this.store.values();
    }

    public Set getEntries() {
        return this.store.entrySet();
    }

    public Object getOrLoad(int index) {
        Object obj = this.store.get(index);
        // A stored null counts as missing, so create runs again for a key mapped to null, even
        // though containsIndex reports that key present.
        if (obj == null) {
            Object value = this.create.invoke(index);
            // The new value is stored before it is returned, so the next lookup of the same key
            // finds it and skips create.
            putValue(index, value);
            return value;
        }
        return obj;
    }

    public boolean containsIndex(int index) {
        return this.store.containsKey(index);
    }

    public Object putValue(int index, Object obj) {
        return this.store.put(index, obj);
    }

    public Object removeKey(int index) {
        return this.store.remove(Integer.valueOf(index));
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public boolean isEmpty() {
        return this.store.isEmpty();
    }

    @Override
    public void clear() {
        this.store.clear();
    }

    @Override
    public final boolean containsKey(Object obj) {
        if (obj instanceof Integer) {
            return containsIndex(((Number) obj).intValue());
        }
        return false;
    }

    @Override
    public boolean containsValue(Object obj) {
        return this.store.containsValue(obj);
    }

    @Override
    public final Object get(Object obj) {
        if (obj instanceof Integer) {
            return getOrLoad(((Number) obj).intValue());
        }
        return null;
    }

    @Override
    public Object put(Object key, Object value) {
        // Any Number key is narrowed to int, so a Long key 5L is stored under Integer 5; a key
        // that is not a Number throws ClassCastException.
        return putValue(((Number) key).intValue(), value);
    }

    @Override
    public void putAll(Map from) {
        Intrinsics.checkNotNullParameter(from, "from");
        // Copies entries straight into the store, without the int narrowing that put applies.
        this.store.putAll(from);
    }

    @Override
    public final Object remove(Object obj) {
        if (obj instanceof Integer) {
            return removeKey(((Number) obj).intValue());
        }
        return null;
    }

    @Override
    public final Set keySet() {
        return getKeys();
    }

    @Override
    public final Collection values() {
        return getValues();
    }

    @Override
    public final Set entrySet() {
        return getEntries();
    }

    public LazyIntMap(Map map, Function1 function1, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of defaultMask swaps the map argument for a new empty HashMap; the create function
        // is always used as given.
        this((defaultMask & 1) != 0 ? new HashMap() : map, function1);
    }
}
