/*
 * Broadcast receiver whose onReceive only checks its arguments for null, so receiving a broadcast
 * changes nothing. Its companion turns the app's current configuration locale into a short
 * language code. The static getters and the companion's getLanguage and getLocale all return that
 * same code. The code is computed again on every call from CApp's resources, so it requires CApp
 * to be created first. It also picks up a locale change without any caching.
 */
package com.bratalia.pocketdols;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LanguageBroadcastReceiver extends BroadcastReceiver {
    public static final Companion companion = new Companion(null);
    /**
     * Both static names refer to one companion object.
     */
    public static final Companion Companion = companion;

    public static String getLanguage() {
        return companion.getLanguageCode();
    }

    public static String currentLanguage() {
        return companion.getLanguageCode();
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Chinese locales map to a region-specific code, Indonesian "in" maps to "id"
        public final String getLanguageCode() {
            // The locale comes from the application's resources, not from the broadcast context or
            // the system default locale.
            Locale locale = CApp.Companion.getApp().getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            // "zh" is kept only for Chinese with country CN. Any other Chinese country first
            // becomes "zw" at the assignment below.
            String str = "zh";
            if (Intrinsics.areEqual(language, "zh")) {
                String country = locale.getCountry();
                Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
                // Upper-casing under Locale.ROOT keeps the country comparison independent of the
                // device's default-locale case rules.
                Locale locale2 = Locale.ROOT;
                String upperCase = country.toUpperCase(locale2);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                if (!Intrinsics.areEqual(upperCase, "CN")) {
                    String country2 = locale.getCountry();
                    Intrinsics.checkNotNullExpressionValue(country2, "getCountry(...)");
                    String upperCase2 = country2.toUpperCase(locale2);
                    Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
                    boolean isTaiwan = Intrinsics.areEqual(upperCase2, "TW");
                    // Assigned before the Taiwan test, so "zw" also covers Chinese with an empty
                    // or unlisted country. For example, zh_TW gives "zw", zh_HK gives "zk", zh_MO
                    // gives "zo", zh_SG gives "zg", and zh with no country or zh_MY gives "zw".
                    str = "zw";
                    if (!isTaiwan) {
                        String country3 = locale.getCountry();
                        Intrinsics.checkNotNullExpressionValue(country3, "getCountry(...)");
                        String upperCase3 = country3.toUpperCase(locale2);
                        Intrinsics.checkNotNullExpressionValue(upperCase3, "toUpperCase(...)");
                        if (Intrinsics.areEqual(upperCase3, "MO")) {
                            str = "zo";
                        } else {
                            String country4 = locale.getCountry();
                            Intrinsics.checkNotNullExpressionValue(country4, "getCountry(...)");
                            String upperCase4 = country4.toUpperCase(locale2);
                            Intrinsics.checkNotNullExpressionValue(upperCase4, "toUpperCase(...)");
                            if (Intrinsics.areEqual(upperCase4, "HK")) {
                                str = "zk";
                            } else {
                                String country5 = locale.getCountry();
                                Intrinsics.checkNotNullExpressionValue(country5, "getCountry(...)");
                                String upperCase5 = country5.toUpperCase(locale2);
                                Intrinsics.checkNotNullExpressionValue(upperCase5, "toUpperCase(...)");
                                if (Intrinsics.areEqual(upperCase5, "SG")) {
                                    str = "zg";
                                }
                            }
                        }
                    }
                }
            } else if (Intrinsics.areEqual(locale.getLanguage(), "in")) {
                str = "id";
            } else {
                // All other languages pass through unchanged, for example "ja" stays "ja".
                str = locale.getLanguage();
            }
            Intrinsics.checkNotNull(str);
            return str;
        }

        public final String getLanguage() {
            return getLanguageCode();
        }

        public final String getLocale() {
            return getLanguageCode();
        }

        public final boolean isKorean() {
            // Case-insensitive comparison against "ko", so only Korean locales return true.
            return StringsKt.equals("ko", getLanguageCode(), true);
        }
    }
}
