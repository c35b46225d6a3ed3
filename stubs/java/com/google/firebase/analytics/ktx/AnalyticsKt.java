// Stand-in for firebase-analytics-ktx (not served): Firebase.analytics.
package com.google.firebase.analytics.ktx;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.ktx.Firebase;

public final class AnalyticsKt {
    private AnalyticsKt() {
    }

    public static FirebaseAnalytics getAnalytics(Firebase firebase) {
        // Passes null, not the app's context.
        return FirebaseAnalytics.getInstance(null);
    }
}
