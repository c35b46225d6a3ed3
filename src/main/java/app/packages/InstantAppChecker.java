/*
 * Answers whether the app runs as an instant app. The answer is cached per application context in
 * two static fields that only the synchronized method touches.
 */
package app.packages;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class InstantAppChecker {
    private static Context cachedContext;

    private static Boolean cachedInstantApp;

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context cached = cachedContext;
        // Recomputes when nothing is cached or a different application context object is seen;
        // identity, not equals, decides.
        if (cached == null || cachedInstantApp == null || cached != applicationContext) {
            cachedInstantApp = null;
            if (PlatformVersion.isAtLeastO()) {
                cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
            } else {
                try {
                    // Before O, the answer is whether this class can be loaded.
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = Boolean.TRUE;
                } catch (ClassNotFoundException classNotFoundException) {
                    cachedInstantApp = Boolean.FALSE;
                }
            }
            cachedContext = applicationContext;
        }
        // The cached value is set on every path above, so unboxing here has a value.
        return cachedInstantApp;
    }
}
