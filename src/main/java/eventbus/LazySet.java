/*
 * Collects suppliers and turns them into a concurrent set of values on the first get. Before that,
 * add only stores the supplier. Afterwards, add calls the supplier at once and stores its value.
 * Each pending supplier is called exactly once, during the first get.
 */
package eventbus;

import supply.Supplier;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class LazySet<T> implements Supplier<Set<T>> {
    private volatile Set<T> resolved = null;
    private volatile Set<Supplier<T>> pending = Collections.newSetFromMap(
            new ConcurrentHashMap<Supplier<T>, Boolean>());

    static <T> LazySet<T> of(Collection<Supplier<T>> initial) {
        Set<Supplier<T>> set = (Set<Supplier<T>>) initial;
        return new LazySet<T>(set);
    }

    LazySet(Collection<Supplier<T>> initial) {
        pending.addAll(initial);
    }

    private synchronized void resolvePending() {
        for (Supplier<T> p : pending) {
            // Equal values collapse into one entry, and a null result throws, because the backing
            // set is built on ConcurrentHashMap.
            resolved.add(p.get());
        }
        pending = null;
    }

    synchronized void add(Supplier<T> value) {
        if (resolved == null) {
            pending.add(value);
        } else {
            resolved.add(value.get());
        }
    }

    @Override
    public Set<T> get() {
        if (resolved == null) {
            synchronized (this) {
                if (resolved == null) {
                    resolved = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
                    resolvePending();
                }
            }
        }
        // Read-only view of the live set, so values added later show through it.
        return Collections.unmodifiableSet(resolved);
    }
}
