/*
 * Declares a callback that maps a deferred Supplier's work to an Object.
 */
package callbacks;

public interface Mapper {

    Object map(Supplier supplier);

    interface Supplier {

        Object execute();
    }
}
