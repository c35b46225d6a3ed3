/*
 * Lazily builds one shared PackageHelper under the provider's lock.
 */
package app.packages;

import android.content.Context;

public class PackageHelperProvider {
    private PackageHelper helper = null;
    private static final PackageHelperProvider instance = new PackageHelperProvider();

    public static PackageHelper getPackageHelper(Context context) {
        return instance.getOrCreate(context);
    }

    public final synchronized PackageHelper getOrCreate(Context context) {
        if (helper == null) {
            // Only the first call's context is used, with its application context preferred;
            // contexts passed later are ignored.
            context = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
            helper = new PackageHelper(context);
        }
        return helper;
    }
}
