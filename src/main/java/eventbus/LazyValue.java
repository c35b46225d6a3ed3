/*
 * Caches the first result of a wrapped supplier, using double-checked locking on volatile fields.
 */
package eventbus;

import supply.Supplier;

/**
 * A {@link Supplier} that is guaranteed to only instantiate the object once.
 */
public class LazyValue<T> implements Supplier<T> {
    /**
     * Sentinel that lets a null result be cached like any other value.
     */
    private static final Object UNSET = new Object();
    private volatile Supplier<T> supplier;
    private volatile Object value = UNSET;

    public LazyValue(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = this.value;
        if (result == UNSET) {
            synchronized (this) {
                result = this.value;
                if (result == UNSET) {
                    result = supplier.get();
                    this.value = result;
                    // Dropping the supplier releases what it references. If supplier.get throws,
                    // value stays UNSET and the next call tries again.
                    this.supplier = null;
                }
            }
        }
        return (T) result;
    }
}
