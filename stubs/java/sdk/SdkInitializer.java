package sdk;

import android.content.Context;

/**
 * Stands in for the third-party SDK that CApp.initSdks starts with its app key ("sdk.SdkInitializer";
 * the first commit names no library for it and no registry serves one). It accepts the call and
 * keeps the application context and the key, as an SDK's init does before its own work.
 */
public final class SdkInitializer {
    private static Context appContext;
    private static String appKey;

    private SdkInitializer() {
    }

    public static void init(Context context, String key) {
        appContext = context.getApplicationContext();
        appKey = key;
    }
}
