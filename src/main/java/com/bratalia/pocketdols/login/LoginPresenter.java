/*
 * Sends a social sign-in token to the member API and keeps the signed-in user's state in
 * preferences. The presenter holds an activity and a LoginResultListener. loginOnUiThread posts
 * sendLogin to the UI thread, and LoginRequestCallback then stores tokens and user JSON through
 * UserSession before it tells the listener. UserSession is a set of static helpers over the
 * "config" preferences: the stored user JSON decides isLoggedIn, and its mb_level, mb_no and
 * mb_point fields feed the other checks.
 */
package com.bratalia.pocketdols.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.crashlytics.KeyValueBuilder;
import com.google.firebase.crashlytics.ktx.FirebaseCrashlyticsKt;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.fcm.FCMService;

import app.api.ApiConfig.MemberService;
import app.api.RetrofitClient;
import app.ui.recycler.BaseActivity;
import callback.AuthState;
import callback.LoginResultListener;
import app.support.PrefStore;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import log.Logger;
import network.ApiCallback;
import retrofit2.Call;

public abstract class LoginPresenter {

    /**
     * Both fields name the same UserSession instance, so either one reaches the same static
     * helpers.
     */
    public static final UserSession Companion = new UserSession(null);
    public static final UserSession userSession = Companion;

    public static final int MAX_RETRIES = 8;

    /**
     * Set through setListener and may be null, so each use in this code checks it before calling
     * onFailure or onResponse.
     */
    private LoginResultListener mListener;
    private final BaseActivity activity;

    public LoginPresenter(BaseActivity mAct) {
        activity = mAct;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public LoginResultListener getListener() {
        return mListener;
    }

    public void setListener(LoginResultListener l) {
        mListener = l;
    }

    /**
     * Tells the listener that the provider's sign-in failed or was cancelled (ActLogin shows the
     * message and stays); no sign-in state is held, so it returns null.
     */
    public AuthState getAuthState() {
        if (mListener != null) {
            JsonObject err = new JsonObject();
            err.addProperty("msg", activity.getString(R.string.social_login_failed));
            mListener.onFailure(err);
        }
        return null;
    }

    /**
     * Note the argument order: accessToken becomes sendLogin's first parameter and loginType its
     * second.
     */
    public final void loginOnUiThread(BaseActivity act, String loginType, String accessToken) {
        act.runOnUiThread(() -> sendLogin(accessToken, loginType, act, this));
    }

    public void onAuthResult(AuthState authState) {
    }

    /**
     * Sends the token along with the OS name, the SDK level as text, the device key, the shared
     * UUID, the stored push token, the login type, the locale and the app version. Retrofit's
     * enqueue returns at once, and LoginRequestCallback receives the outcome.
     */
    private static void sendLogin(String token, String loginType, BaseActivity act, LoginPresenter presenter) {
        MemberService memberService = RetrofitClient.INSTANCE.createApi(MemberService.class);
        Call<String> call = memberService.loginSocial(
                token,
                "android",
                String.valueOf(Build.VERSION.SDK_INT),
                CApp.Companion.getDeviceKey(),
                CApp.Companion.getShareUuid(),
                FCMService.pushTokenStore.getPushToken(),
                loginType,
                LanguageBroadcastReceiver.Companion.getLocale(),
                CApp.Companion.getVersionName());
        call.enqueue(new LoginRequestCallback(act, loginType, presenter));
    }

    /**
     * Holds no fields; every value lives in preferences, mostly as one JSON string under
     * SHARE_USER_DATA_JSON, so each getter re-reads and re-parses that string.
     */
    public final static class UserSession {
        // Applies the default arguments selected by the bit mask.
        public static void refreshUserPoints$default(UserSession userSession, BaseActivity baseActivity, Function1<? super Boolean, Unit> resultCallback, int mask, Object marker) {
            if ((mask & 2) != 0) {
                resultCallback = null;
            }
            userSession.refreshUserPoints(baseActivity, resultCallback);
        }

        // Applies the default arguments selected by the bit mask.
        public static void requireLogin$default(UserSession userSession, BaseActivity baseActivity, boolean notifyAfterLogin, boolean showPopup, Function1<? super Boolean, Unit> resultCallback, Function0<Unit> onCancel, int mask, Object marker) {
            if ((mask & 2) != 0) {
                notifyAfterLogin = false;
            }
            boolean notifyFlag = notifyAfterLogin;
            if ((mask & 4) != 0) {
                showPopup = true;
            }
            // Example: mask 6 sets bits 2 and 4, so notifyAfterLogin becomes false and showPopup
            // becomes true while both callbacks pass through; bit 8 or bit 16 turns resultCallback
            // or onCancel into null.
            userSession.requireLogin(baseActivity, notifyFlag, showPopup, (mask & 8) != 0 ? null : resultCallback, (mask & 16) != 0 ? null : onCancel);
        }

        /**
         * Reads mb_no from the stored user JSON, so it gives the right user only after
         * saveUserInfo has written that JSON.
         */
        private static Unit putUserKey(KeyValueBuilder keys) {
            keys.key("user", LoginPresenter.Companion.getUserNo());
            return Unit.INSTANCE;
        }

        /**
         * Opens ActLogin for a result under the tag "ActLogin"; onLoginResult judges the outcome
         * by the stored login state, not by the result code or data.
         */
        private static Unit launchLogin(BaseActivity activity, boolean notifyAfterLogin, Function1<? super Boolean, Unit> resultCallback, Function0<Unit> onCancel) {
            activity.runActResult(new Intent(activity, ActLogin.class), "ActLogin", null,
                    (tag, code, data) -> onLoginResult(notifyAfterLogin, resultCallback, onCancel, tag, code, data));
            return Unit.INSTANCE;
        }

        /**
         * If a user is now stored and notifyAfterLogin is set, resultCallback receives false,
         * whereas requireLogin passes true only when the user was already logged in. If no user is
         * stored, onCancel runs. A successful login with notifyAfterLogin false calls nothing.
         */
        private static Unit onLoginResult(boolean notifyAfterLogin, Function1<? super Boolean, Unit> resultCallback, Function0<Unit> onCancel, String tag, int resultCode, Intent data) {
            if (LoginPresenter.Companion.isLoggedIn(CApp.Companion.getApp())) {
                if (notifyAfterLogin && resultCallback != null) {
                    resultCallback.invoke(Boolean.FALSE);
                }
            } else if (onCancel != null) {
                onCancel.invoke();
            }
            return Unit.INSTANCE;
        }

        /**
         * Runs after the old token is deleted: it asks for a new token, logs a failure through
         * Logger, and on a successful task saves the result in the push token store that sendLogin
         * reads.
         */
        private static Unit subscribeFcmTokens(Void unused) {
            FirebaseMessaging instance = FirebaseMessaging.getInstance();
            instance.getToken().addOnFailureListener(e -> logFcmError(e));
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> saveFcmToken(task));
            return Unit.INSTANCE;
        }

        private static void logFcmError(Exception e) {
            Logger.INSTANCE.logException(e);
        }

        private static void saveFcmToken(Task task) {
            if (!task.isSuccessful()) {
                return;
            }
            FCMService.pushTokenStore.savePushToken((String) task.getResult());
        }

        private UserSession() {
        }

        public UserSession(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Login state rests only on the presence of a non-empty user JSON; tokens are not checked,
         * and clearUserData is what makes this false.
         */
        public static boolean isLoggedIn(Context ctx) {
            String userData = PrefStore.readString(ctx, "config", "SHARE_USER_DATA_JSON", "");
            return !TextUtils.isEmpty(userData);
        }

        public static boolean isArtistMain() {
            return JsonUtils.instance.getBoolean(getUserJson(CApp.Companion.getApp()), "artist_main_yn", false);
        }

        /**
         * A missing level reads as -1, so a device with no stored user counts as not level 2 here
         * and as a general member in isGeneralMember.
         */
        public static boolean isNotLevel2(Context context) {
            return getUserInt(context, "mb_level", -1) != 2;
        }

        public static boolean isLevel5(Context context) {
            return getUserInt(context, "mb_level", -1) == 5;
        }

        public static boolean isLevel6(Context context) {
            return getUserInt(context, "mb_level", -1) == 6;
        }

        public static boolean isGeneralMember(Context context) {
            int userInt = getUserInt(context, "mb_level", -1);
            return userInt != 5 && userInt != 6;
        }

        /**
         * Reads the stored mb_point and vote before the request and hands them to
         * UserInfoCallback, which posts change events only for values that differ after the
         * refresh.
         */
        public static void refreshUserPoints(BaseActivity baseActivity, final Function1<? super Boolean, Unit> resultCallback) {
            final JsonUtils jsonUtils = JsonUtils.instance;
            CApp.Companion companion = CApp.Companion;
            final int point = jsonUtils.getInt(getUserJson(companion.getApp()), "mb_point", 0);
            final int vote = jsonUtils.getInt(getUserJson(companion.getApp()), "vote", 0);
            RetrofitClient.INSTANCE.createApi(MemberService.class).checkLogin(LanguageBroadcastReceiver.Companion.getLocale()).enqueue(new UserInfoCallback(baseActivity, point, vote, resultCallback));
        }

        /**
         * An empty preference maps to null here, as it also does in getSecretKey and
         * getRefreshToken.
         */
        public static String getAccessToken(Context context) {
            String string = PrefStore.readString(context, "config", "SHARE_USER_TOKEN_KEY", "");
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            return string;
        }

        public static String getSecretKey(Context context) {
            String string = PrefStore.readString(context, "config", "SHARE_USER_SECRET_KEY", "");
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            return string;
        }

        public static String getRefreshToken(Context context) {
            String string = PrefStore.readString(context, "config", "SHARE_USER_REFRESH_TOKEN", "");
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            return string;
        }

        /**
         * The stored expiry is multiplied by 1000 before the current millis are subtracted, and
         * the remaining seconds are cut down to whole days by integer division. Example: an expiry
         * 10 days ahead gives 864000 seconds, which is 10 days, so the result is false; 6.5 days
         * ahead truncates to 6, so the result is true. A past or zero expiry gives a negative
         * count, so the result is true whenever a refresh token is stored.
         */
        public static boolean isRefreshTokenValid(Context context) {
            long expired = PrefStore.getLong("SHARE_USER_REFRESH_EXPIRED_MS", 0L);
            long msPerSecond = 1000;
            long secondsLeft = ((expired * msPerSecond) - System.currentTimeMillis()) / msPerSecond;
            long sixty = 60;
            long daysLeft = ((secondsLeft / sixty) / sixty) / ((long) 24);
            return !TextUtils.isEmpty(getRefreshToken(context)) && daysLeft < 7;
        }

        public static JsonObject getUserJson(Context context) {
            return JsonUtils.instance.parseJsonObject(PrefStore.readString(context, "config", "SHARE_USER_DATA_JSON", ""));
        }

        public static int getUserNo() {
            return getUserInt(CApp.Companion.getApp(), "mb_no", -1);
        }

        /**
         * Reads the sequence that saveUserInfo copies from mb_no; it is -1 when unset or after
         * clearUserData.
         */
        public static int getUserSeq(Context context) {
            return PrefStore.getInt("SHARE_USER_SEQ", -1);
        }

        public static String getNickname() {
            return getUserString(CApp.Companion.getApp(), "mb_nick", "");
        }

        /**
         * Adds the isProductServer flag to the caller's own object before storing it. The JSON
         * must be written before the analytics call, because getUserNo re-reads mb_no from
         * preferences.
         */
        public static void saveUserInfo(JsonObject jsonObject) {
            jsonObject.addProperty("isProductServer", PrefStore.instance.getFlag("SHARE_IS_PRODUCT_SERVER", true));
            PrefStore.putInt("SHARE_USER_SEQ", JsonUtils.instance.getInt(jsonObject, "mb_no", -1));
            PrefStore.writeString(CApp.Companion.getApp(), "config", "SHARE_USER_DATA_JSON", jsonObject.toString());
            if (!jsonObject.isEmpty()) {
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).setUserId(String.valueOf(getUserNo()));
            }
            FirebaseCrashlyticsKt.setCustomKeys(FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE), keys -> putUserKey(keys));
        }

        public static void setAutoLogin(Context context, boolean autoLogin) {
            PrefStore.putBoolean("SHARE_IS_AUTO_LOGIN", autoLogin);
        }

        public static boolean isAutoLogin(Context context) {
            return PrefStore.getBoolean(context, "SHARE_IS_AUTO_LOGIN", true);
        }

        /**
         * Resets the tokens, the refresh expiry, the user JSON and the sequence; the stored login
         * type and the auto-login flag stay as they are.
         */
        public static void clearUserData(Context context) {
            saveUserTokens(context, null);
            PrefStore.writeString(context, "config", "SHARE_USER_DATA_JSON", "");
            PrefStore.putInt("SHARE_USER_SEQ", -1);
        }

        /**
         * Maps level 2 to F, level 5 to A and level 6 to C; any other level, including -1 when no
         * user is stored, gives an empty string.
         */
        public static String membershipGrade(Context context) {
            String grade;
            int userInt = getUserInt(context, "mb_level", -1);
            if (userInt == 2) {
                grade = "F";
            } else if (userInt != 5) {
                if (userInt != 6) {
                    return "";
                }
                grade = "C";
            } else {
                grade = "A";
            }
            return grade;
        }

        public static void saveRefreshToken(Context context, String refreshToken, long expiredMs) {
            PrefStore.writeString(context, "config", "SHARE_USER_REFRESH_TOKEN", refreshToken);
            PrefStore.putLong("SHARE_USER_REFRESH_EXPIRED_MS", expiredMs);
        }

        public static int getUserInt(Context context, String key, int def) {
            JsonObject userJson = getUserJson(context);
            return userJson != null ? JsonUtils.instance.getInt(userJson, key, def) : def;
        }

        /**
         * Returns def when there is no user JSON, when the key is absent or when the key holds
         * JSON null; otherwise it returns Gson's getAsString, which gives a number as its text.
         */
        public static String getUserString(Context context, String key, String def) {
            JsonObject userJson = getUserJson(context);
            return ((userJson != null) && userJson.has(key) && !userJson.get(key).isJsonNull()) ? userJson.get(key).getAsString() : def;
        }

        /**
         * Edits a freshly parsed copy, stores value as a string property and writes the whole JSON
         * back; if the JSON parses to null, nothing is written.
         */
        public static void updateUserField(Context context, String key, String value) {
            JsonObject userJson = getUserJson(context);
            if (userJson != null) {
                userJson.addProperty(key, value);
                PrefStore.writeString(context, "config", "SHARE_USER_DATA_JSON", userJson.toString());
            }
        }

        /**
         * A null object is the path clearUserData uses: all three tokens become empty and the
         * expiry becomes 0. With an object, any field missing from it is written as empty or 0,
         * which overwrites the earlier value.
         */
        public static void saveUserTokens(Context context, JsonObject jsonObject) {
            String apiKey = JsonUtils.instance.getString(jsonObject, "api_key", "");
            if (jsonObject != null) {
                String apiSecret = JsonUtils.instance.getString(jsonObject, "api_secret", "");
                String refreshToken = JsonUtils.instance.getString(jsonObject, "refresh_token", "");
                long expiredMs = JsonUtils.instance.getLong(jsonObject, "expired_ms", 0L);
                PrefStore.writeString(context, "config", "SHARE_USER_TOKEN_KEY", apiKey);
                PrefStore.writeString(context, "config", "SHARE_USER_SECRET_KEY", apiSecret);
                saveRefreshToken(context, refreshToken, expiredMs);
                return;
            }
            PrefStore.writeString(context, "config", "SHARE_USER_TOKEN_KEY", "");
            PrefStore.writeString(context, "config", "SHARE_USER_SECRET_KEY", "");
            saveRefreshToken(context, "", 0L);
        }

        /**
         * If the user is already logged in, resultCallback receives true and nothing is shown.
         * Otherwise the launch is wrapped in openLogin, so the same code runs either right away or
         * from the popup, where LoginPopupCallback maps onConfirm to openLogin and onCancel to
         * onCancel.
         */
        public static void requireLogin(final BaseActivity baseActivity, final boolean notifyAfterLogin, boolean showPopup, final Function1<? super Boolean, Unit> resultCallback, final Function0<Unit> onCancel) {
            if (isLoggedIn(baseActivity)) {
                if (resultCallback != null) {
                    resultCallback.invoke(Boolean.TRUE);
                }
                return;
            }
            final Function0<Unit> openLogin = () -> launchLogin(baseActivity, notifyAfterLogin, resultCallback, onCancel);
            if (showPopup) {
                String string = baseActivity.getString(R.string.pop_login);
                int id = R.string.go_llogin;
                ConfirmDialog imageDialog = new ImageDialog().setMessage(string).setConfirmText(baseActivity.getString(id)).setCancelText(baseActivity.getString(R.string.cancel)).setCancelable2(false);
                imageDialog.setCallback(new LoginPopupCallback(openLogin, onCancel));
                imageDialog.show(baseActivity.getSupportFragmentManager(), "login_popup");
                return;
            }
            openLogin.invoke();
        }

        /**
         * When the server's devicetoken is empty or differs from the local push token, the current
         * Firebase token is deleted; once that deletion succeeds, a new token is fetched and
         * stored.
         */
        public static void updateFcmToken(JsonObject jsonObject) {
            String token = JsonUtils.instance.getString(jsonObject, "devicetoken", "");
            if (TextUtils.isEmpty(JsonUtils.instance.getString(jsonObject, "devicetoken", "")) || !Intrinsics.areEqual(token, FCMService.pushTokenStore.getPushToken())) {
                FirebaseMessaging.getInstance().deleteToken().addOnSuccessListener(unused -> subscribeFcmTokens(unused));
            }
        }

        /**
         * Compares six device fields in the server's user JSON with the current values, ignoring
         * case; a single difference sends updateDevice with all current values, and when all six
         * match no request is made.
         */
        public static void reportDeviceChange(final BaseActivity baseActivity, JsonObject jsonObject) {
            CApp.Companion companion = CApp.Companion;
            String versionName = companion.getVersionName();
            JsonUtils jsonUtils = JsonUtils.instance;
            if (!StringsKt.equals(versionName, jsonUtils.getString(jsonObject, "version", ""), true)
                    || !StringsKt.equals(companion.getShareUuid(), jsonUtils.getString(jsonObject, "deviceid", ""), true)
                    || !StringsKt.equals(companion.getDeviceKey(), jsonUtils.getString(jsonObject, "model_name", ""), true)
                    || !StringsKt.equals(LanguageBroadcastReceiver.Companion.getLocale(), jsonUtils.getString(jsonObject, "locale", ""), true)
                    || !StringsKt.equals(String.valueOf(Build.VERSION.SDK_INT), jsonUtils.getString(jsonObject, "os_version", ""), true)
                    || !StringsKt.equals("android", jsonUtils.getString(jsonObject, "os", ""), true)) {
                RetrofitClient.INSTANCE.createApi(MemberService.class).updateDevice(LanguageBroadcastReceiver.Companion.getLocale(), "android", String.valueOf(Build.VERSION.SDK_INT), companion.getDeviceKey(), companion.getShareUuid(), null, companion.getVersionName()).enqueue(new ApiCallback(baseActivity, false, false, false, 14, null));
            }
        }

        /**
         * Maps codes 1 to 4 to login type names; any other code gives null.
         */
        public static String loginTypeName(int type) {
            if (type == 1) {
                return "KAKAO";
            }
            if (type == 2) {
                return "FACEBOOK";
            }
            if (type == 3) {
                return "GOOGLE";
            }
            if (type != 4) {
                return null;
            }
            return "NAVER";
        }

        public static boolean isTestAccount(Context context) {
            String userString = getUserString(context, "mb_id", "");
            return userString.length() > 0 && ((StringsKt.indexOf(userString, "@test.com", 0, false) > 0) || (StringsKt.indexOf(userString, "@partner.example", 0, false) > 0) || (StringsKt.indexOf(userString, "@company.example", 0, false) > 0));
        }

        /**
         * Only three of the names that loginTypeName returns are matched; type 2's name, and an
         * empty or missing logintype, give false.
         */
        public static boolean isSocialLogin() {
            String userString = getUserString(CApp.Companion.getApp(), "logintype", "");
            return Intrinsics.areEqual("GOOGLE", userString) || Intrinsics.areEqual("KAKAO", userString) || Intrinsics.areEqual("NAVER", userString);
        }
    }
}
