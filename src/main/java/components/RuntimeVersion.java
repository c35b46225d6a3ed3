/*
 * Returns l_2.f as a string, or null if loading l_2 throws NoClassDefFoundError.
 */
package components;

import rb.l_2;

public abstract class RuntimeVersion {

    public static String version() {
        try {
            return l_2.f.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
