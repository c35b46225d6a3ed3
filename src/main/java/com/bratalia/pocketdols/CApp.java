/*
 * Application subclass that publishes itself as a static singleton in onCreate, and everything
 * else depends on that order, because CApp.getApp() and the other accessors throw until
 * setInstance has run. A lifecycle callback keeps track of the most recently resumed BaseActivity
 * for code that needs an activity. onCreate also builds the GooglePaymentManager, and initSdks
 * starts third-party SDKs and the Play security provider, prepares storage directories and records
 * the package name and version. The companion manages a device key and a share UUID. The UUID is
 * cached in a static field and persisted in PrefStore under "SHARE_UUID". When it is missing, it
 * is built from the advertising id on a background thread.
 */
package com.bratalia.pocketdols;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.ui.recycler.BaseActivity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import com.bratalia.pocketdols.alarm.AlarmRepository;

import app.billing.DbConfig;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import log.Logger;

import app.support.PrefStore;

import purchase.GooglePaymentManager;
import purchase.SubscriptionHandler;

import sdk.SdkInitializer;

import app.layout.AppUtils;

public final class CApp extends Application {
    public static final Companion Companion = new Companion(null);
    public static final int version = 8;
    public static String appPackage;
    private static int versionCode;
    /**
     * Stays "0.0.0" until initSdks reads the package info, and also when that lookup fails or
     * reports no versionName.
     */
    public static String versionName = "0.0.0";
    private static String deviceKey;
    private static String shareUuid = "";

    public static CApp instance;
    // The same instance under the names callers read it by (Kotlin: CApp.app, CApp.context).
    public static CApp app;
    public static CApp context;
    /**
     * Assigned in onCreate. Reading it through getPurchaseManager before then throws
     * UninitializedPropertyAccessException.
     */
    public GooglePaymentManager purchaseManager;
    /**
     * The last resumed BaseActivity. It may be destroyed, which is why getActiveActivity checks
     * before returning it.
     */
    private BaseActivity currentActivity;

    /**
     * Only the resume and destroy callbacks change state. The others just check their arguments.
     */
    private final ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Activities that are not BaseActivity never replace the tracked one.
            if (activity instanceof BaseActivity) {
                setCurrentActivity((BaseActivity) activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(outState, "outState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Clears only when the destroyed activity is the one being tracked. For example, if A
            // resumes, then B resumes, then A is destroyed, B stays current.
            if (Intrinsics.areEqual(getCurrentActivity(), activity)) {
                setCurrentActivity(null);
            }
        }
    };

    /**
     * This and the static aliases below all return the same object through Companion.getApp, so
     * each one throws if called before onCreate.
     */
    public static CApp getApp() {
        return Companion.getApp();
    }

    public static CApp getInstance() {
        return Companion.getApp();
    }

    /** The older views' name (app.torveria.RecommendArtistView). */
    public static CApp get() {
        return Companion.getApp();
    }

    public static CApp instance() {
        return Companion.getApp();
    }

    public static CApp getContext() {
        return Companion.getApp();
    }

    public static CApp getAppContext() {
        return Companion.getApp();
    }

    public static CApp appContext() {
        return Companion.getApp();
    }

    public static void requestUuid(BaseActivity act, Function1<? super String, Unit> resultCallback) {
        Companion.requestUuid(act, resultCallback);
    }

    /** The display's size in pixels, as the context's resources report it. */
    public static Point getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static String getAppPackage() {
        return appPackage;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getDeviceKey() {
        return deviceKey;
    }

    public static String getShareUuid() {
        return shareUuid;
    }

    public static void setDeviceKey(String str) {
        deviceKey = str;
    }

    public static void setShareUuid(String str) {
        shareUuid = str;
    }

    /**
     * On API 33 and above this uses the PackageInfoFlags overload. Older releases lack that
     * overload, so they get the int-flags one.
     */
    private final android.content.pm.PackageInfo getPackageInfoCompat(android.content.pm.PackageManager packageManager, String str, int i) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo;
        if (Build.VERSION.SDK_INT >= 33) {
            packageInfo = packageManager.getPackageInfo(str, PackageManager.PackageInfoFlags.of(i));
            Intrinsics.checkNotNull(packageInfo);
        } else {
            packageInfo = packageManager.getPackageInfo(str, i);
            Intrinsics.checkNotNull(packageInfo);
        }
        return packageInfo;
    }

    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "base");
        super.attachBaseContext(context);
    }

    public final void refreshPurchases() {
        // Passes a null argument to queryActiveSubscriptions. It throws if onCreate has not yet
        // set the manager.
        getPurchaseManager().queryActiveSubscriptions(null);
    }

    /**
     * Only a non-null handler is attached. The same manager is returned either way, so calling
     * with null is just a getter.
     */
    public final GooglePaymentManager getOrInitPurchaseManager(SubscriptionHandler subscriptionHandler) {
        if (subscriptionHandler != null) {
            getPurchaseManager().withListener(subscriptionHandler);
        }
        return getPurchaseManager();
    }

    /**
     * Bridge for a Kotlin default argument: when bit 0 of i is set, the handler was omitted and
     * becomes null. For example, i = 1 gives getOrInitPurchaseManager(null).
     */
    public static /* synthetic */ GooglePaymentManager getOrInitPurchaseManager$default(CApp cApp, SubscriptionHandler subscriptionHandler, int i, Object obj) {
        if ((i & 1) != 0) {
            subscriptionHandler = null;
        }
        return cApp.getOrInitPurchaseManager(subscriptionHandler);
    }

    public final GooglePaymentManager getPurchaseManager() {
        GooglePaymentManager googlePaymentManager = this.purchaseManager;
        if (googlePaymentManager != null) {
            return googlePaymentManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("purchaseManager");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because getApp throws until the instance is set, and code reached from
        // the steps below may call it.
        Companion.setInstance(this);
        registerActivityLifecycleCallbacks(this.activityCallbacks);
        File codeCacheDir = getCodeCacheDir();
        Intrinsics.checkNotNullExpressionValue(codeCacheDir, "getCodeCacheDir(...)");
        codeCacheDir.setReadOnly();
        Context baseContext = getBaseContext();
        Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
        // Built from the base context before initSdks runs, so the manager exists even if SDK
        // setup fails.
        setPurchaseManager(new GooglePaymentManager(baseContext));
        initSdks();
    }

    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this.activityCallbacks);
    }

    public final void initSdks() {
        // SDK and security-provider failures are printed and swallowed, so the directory and
        // version setup in the next block still runs.
        try {
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            if (false) {
                throw (KeyManagementException) null;
            }
            SdkInitializer.init(this, "YOUR_APP_KEY");
            // Asks Google Play services to install or update the security provider. The catches
            // below handle the repairable and not-available exceptions it throws.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e2) {
            e2.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e3) {
            e3.printStackTrace();
        } catch (NoSuchAlgorithmException e4) {
            e4.printStackTrace();
        } catch (KeyManagementException e5) {
            e5.printStackTrace();
        }
        try {
            DbConfig.instance.prepareDirectory(this);
            AlarmRepository.Companion.prepareDirectory(this);
            PackageManager packageManager = getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
            String packageName = getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            PackageInfo packageInfoCompat = getPackageInfoCompat(packageManager, packageName, 0);
            String str = packageInfoCompat.versionName;
            if (str != null) {
                versionName = str;
            }
            appPackage = getPackageName();
            // On API 28 and above, the long version code carries versionCodeMajor in its upper 32
            // bits. The int cast keeps only the lower 32 bits, the plain versionCode.
            versionCode = Build.VERSION.SDK_INT >= 28 ? (int) packageInfoCompat.getLongVersionCode() : packageInfoCompat.versionCode;
        } catch (PackageManager.NameNotFoundException e6) {
            Logger.INSTANCE.d(e6);
        }
    }

    public final void setPurchaseManager(GooglePaymentManager googlePaymentManager) {
        Intrinsics.checkNotNullParameter(googlePaymentManager, "<set-?>");
        this.purchaseManager = googlePaymentManager;
    }

    public final BaseActivity getCurrentActivity() {
        return this.currentActivity;
    }

    public final void setCurrentActivity(BaseActivity baseActivity) {
        this.currentActivity = baseActivity;
    }

    /**
     * Returns null when no BaseActivity has resumed yet or when the tracked one reports it is
     * destroyed.
     */
    public final BaseActivity getActiveActivity() {
        BaseActivity baseActivity = this.currentActivity;
        if (baseActivity == null) {
            return null;
        }
        Intrinsics.checkNotNull(baseActivity);
        if (baseActivity.isActivityDestroyed()) {
            return null;
        }
        return this.currentActivity;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CApp getApp() {
            return CApp.Companion.getInstance();
        }

        public final String getAppPackage() {
            return CApp.getAppPackage();
        }

        public final int getVersionCode() {
            return CApp.getVersionCode();
        }

        public final String getVersionName() {
            return CApp.getVersionName();
        }

        public final CApp getContext() {
            return getApp();
        }

        public final CApp getAppContext() {
            return getApp();
        }

        /**
         * Throws UninitializedPropertyAccessException when setInstance has not run yet.
         */
        public final CApp getInstance() {
            CApp cApp = CApp.instance;
            if (cApp != null) {
                return cApp;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            return null;
        }

        /**
         * Sets all three static aliases, so instance, app and context always refer to the same
         * object.
         */
        public final void setInstance(CApp cApp) {
            Intrinsics.checkNotNullParameter(cApp, "<set-?>");
            CApp.instance = cApp;
            CApp.app = cApp;
            CApp.context = cApp;
        }

        /**
         * Fills the key lazily from AppUtils.getDeviceName when it is null or empty, then reuses
         * the cached value. checkNotNull throws if the key is still null afterwards.
         */
        public final String getDeviceKey() {
            if (TextUtils.isEmpty(CApp.getDeviceKey())) {
                CApp.setDeviceKey(AppUtils.INSTANCE.getDeviceName());
            }
            String deviceKey = CApp.getDeviceKey();
            Intrinsics.checkNotNull(deviceKey);
            return deviceKey;
        }

        /**
         * Checks the memory copy first and falls back to PrefStore. If nothing is stored, the
         * result is "" and the next call reads PrefStore again.
         */
        public final String getShareUuid() {
            if (!TextUtils.isEmpty(CApp.getShareUuid())) {
                return CApp.getShareUuid();
            }
            CApp.setShareUuid(PrefStore.instance.getString("SHARE_UUID", ""));
            return CApp.getShareUuid();
        }

        public final void requestUuid(BaseActivity baseActivity, Function1 resultCallback) {
            Intrinsics.checkNotNullParameter(baseActivity, "act");
            // Always re-reads PrefStore here, overwriting the memory copy, before deciding whether
            // a new UUID is needed.
            CApp.setShareUuid(PrefStore.instance.getString("SHARE_UUID", ""));
            // The id counts as missing if it is empty or matches "POCKET_DOLL-null" ignoring case,
            // which is the value saved when the advertising id lookup fails. A failed lookup is
            // therefore retried on the next request.
            if (TextUtils.isEmpty(CApp.getShareUuid()) || StringsKt.equals("POCKET_DOLL-null", CApp.getShareUuid(), true)) {
                // Arguments are: start immediately, not a daemon, default class loader, no name,
                // and priority -1, which leaves the priority unset. The advertising id call
                // blocks, so it cannot run on the main thread.
                ThreadsKt.thread(true, false, null, null, -1, () -> requestUuid$lambda$1(baseActivity, resultCallback));
            } else if (resultCallback != null) {
                // When a stored UUID exists, the callback runs synchronously on the caller's
                // thread rather than on a posted UI task.
                resultCallback.invoke(CApp.getShareUuid());
            }
        }

        // Builds the share UUID from the advertising id on a background thread, then reports it on the UI thread
        private static final Unit requestUuid$lambda$1(BaseActivity baseActivity, Function1 resultCallback) {
            String id;
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(CApp.Companion.getApp()).getId();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed lookup leaves id null, so the concatenation below yields
                // "POCKET_DOLL-null". That string is still saved and reported.
                id = null;
            }
            String uuid = "POCKET_DOLL-" + id;
            CApp.Companion.saveShareUuid(uuid);
            // Saving happens on the background thread; only the callback is posted to the UI
            // thread.
            baseActivity.runOnUiThread(() -> requestUuid$lambda$1$lambda$0(resultCallback, uuid));
            return Unit.INSTANCE;
        }

        private static final void requestUuid$lambda$1$lambda$0(Function1 resultCallback, String str) {
            if (resultCallback != null) {
                resultCallback.invoke(str);
            }
        }

        /**
         * Updates the memory copy and PrefStore together, so getShareUuid and later requestUuid
         * calls see the same value.
         */
        public final void saveShareUuid(String uuid) {
            Intrinsics.checkNotNullParameter(uuid, "uuid");
            CApp.setShareUuid(uuid);
            PrefStore.instance.putString("SHARE_UUID", uuid);
        }
    }
}
