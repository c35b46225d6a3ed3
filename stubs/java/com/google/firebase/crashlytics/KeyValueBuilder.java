// Stand-in for Firebase Crashlytics' KeyValueBuilder (firebase-crashlytics, not served): each key
// goes to FirebaseCrashlytics.setCustomKey.
package com.google.firebase.crashlytics;

public final class KeyValueBuilder {
    private final FirebaseCrashlytics crashlytics;

    public KeyValueBuilder(FirebaseCrashlytics crashlytics) {
        this.crashlytics = crashlytics;
    }

    public void key(String key, int value) {
        crashlytics.setCustomKey(key, value);
    }

    public void key(String key, String value) {
        crashlytics.setCustomKey(key, value);
    }
}
