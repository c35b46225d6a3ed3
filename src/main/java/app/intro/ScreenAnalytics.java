/*
 * Sends a screen view event to Firebase Analytics, with each given pair stored as a string
 * parameter.
 */
package app.intro;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import kotlin.Pair;

/**
 * 화면 조회 이벤트를 Firebase Analytics 로 전송하는 래퍼.
 */
public final class ScreenAnalytics {
  public static final ScreenAnalytics INSTANCE = new ScreenAnalytics();

  private static final FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);

  private ScreenAnalytics() {}

  public final void logView(Pair... pairs) {
    Bundle params = new Bundle();
    for (Pair p : pairs) {
      // Both parts of each pair are cast to String, so a pair holding another type fails with
      // ClassCastException.
      params.putString((String) p.getFirst(), (String) p.getSecond());
    }
    analytics.logEvent("sampleapp_view", params);
  }
}
