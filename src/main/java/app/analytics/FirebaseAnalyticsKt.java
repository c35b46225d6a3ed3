/*
 * Lazily builds a single process-wide FirebaseAnalytics from the Context produced by the chained
 * call, then returns that same instance on every later call, whatever receiver is passed in.
 */
package app.analytics;

import Gb.Intrinsics;

import com.google.firebase.analytics.FirebaseAnalytics;

import p8.a_2;
import p8.b_2;

public abstract class FirebaseAnalyticsKt {
    private static volatile FirebaseAnalytics instance;
    private static final Object lock = new Object();

    public static final FirebaseAnalytics getAnalytics(a_2 $this$analytics) {
        Intrinsics.h($this$analytics, "<this>");
        if (instance == null) {
            synchronized (lock) {
                // A second check inside the lock stops two threads that both saw null from
                // creating the instance twice.
                if (instance == null) {
                    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(b_2.a(a_2.a).l());
                    instance = analytics;
                }
            }
        }
        FirebaseAnalytics result = instance;
        Intrinsics.e(result);
        return result;
    }
}
