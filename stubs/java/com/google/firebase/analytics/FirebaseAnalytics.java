// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served by the
// registry): keeps the user id in memory and writes it and the logged events to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private volatile String userId;

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }


    public void setUserId(String id) {
        userId = id;
        Log.d("Analytics", "userId = " + id);
    }

    public String getUserId() {
        return userId;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("Analytics", name + " " + params);
    }
}
