/*
 * Runs the launch screen's start-up chain and then opens the main screen. onCreate sets up logging
 * and the icon animation, then initFcm starts a chain of async steps in which each callback calls
 * the next: FCM token and UUID, loadConfig, checkForUpdate, checkLogin, resolveDynamicLink, then
 * scheduleMainStart, which hands off to startMain. Most failures still move on to the next step;
 * the chain halts when config fails with no saved config, and it waits on the user at the update
 * dialog. introLogger is shared by every step: each step is recorded there, and pendingMs and
 * delayMs track elapsed time for the final delay report. The mainLaunched flag, set in startMain,
 * ends the looping icon animation that IntroDelayTask drives.
 */
package com.bratalia.pocketdols.activity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.text.StringsKt;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import app.api.ApiConfig.MemberService;
import app.api.ApiConfig.NoticeService;
import app.api.RetrofitClient;
import app.ui.recycler.BaseActivity;
import app.bottomsheet.DialogCallback;
import app.binding.IconPairBinding;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.intro.IntroLogger;
import app.intro.ScreenAnalytics;
import app.layout.DateFormats;
import app.layout.DebugConfig;
import app.layout.JsonUtils;
import app.layout.AppUtils;
import app.layout.SkinShopPresenter;
import app.support.PrefStore;
import app.ui.recycler.ViewUtils;
import kotlin.Pair;
import kotlin.Unit;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;
import com.google.firebase.Firebase;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinksKt;
import log.Logger;
import network.ApiCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.test.ActTestJC;
import com.bratalia.pocketdols.fcm.FCMService;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.main.ActMainV2;

import org.jetbrains.annotations.NotNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import retrofit2.Call;

/**
 * Intro Activity
 * FCM → UUID → config → 업데이트 → 로그인 → DynamicLink 순으로 확인한 뒤 메인 화면으로 이동합니다.
 */
public final class ActIntro extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    /**
     * Minimum time in milliseconds the intro stays on screen, measured from startTime;
     * scheduleMainStart waits out any remainder.
     */
    private final long minDisplayTime = 1500L;
    /**
     * Shared step log for the whole chain; the anonymous callbacks reach it through
     * getIntroLogger.
     */
    private final IntroLogger introLogger = new IntroLogger();
    /**
     * Set from the FCM task result in initFcm and passed to FCMService's token store; it stays
     * null if reading the result threw.
     */
    private String fcmToken;
    private long startTime;
    /**
     * Set only in startMain once the main screen is started; IntroDelayTask checks it to stop
     * scheduling further icon moves.
     */
    private boolean mainLaunched;
    /**
     * Animation durations in milliseconds: shortDelay is used for the first two icon moves and
     * longDelay for every later one (see IntroDelayTask).
     */
    final long shortDelay = 700L;
    private final long longDelay = 2000L;

    /**
     * Assigned in onCreate; read through getBinding, which throws while it is still null.
     */
    public IconPairBinding binding;

    public ActIntro() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // The binding must be set before setContentView and animateIntro, since both read it
        // through getBinding.
        setBinding(IconPairBinding.inflate(inflater));
        View decorView;
        setContentView(getBinding().getRoot());

        Logger.INSTANCE.setTag(Logger.INSTANCE.getTag(this));

        ScreenAnalytics.INSTANCE.logView(new Pair("item_id", "Intro"));

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // The block sets the keys once: the user number only when logged in, and the
        // product-server flag, defaulting to true.
        FirebaseCrashlyticsKt.setCustomKeys(crashlytics, needLaunchKey -> {
            LoginPresenter.UserSession loginManager = LoginPresenter.Companion;
            if (loginManager.isLoggedIn(this)) {
                needLaunchKey.key("user", loginManager.getUserNo());
            }
            needLaunchKey.key("product", PrefStore.INSTANCE.getFlag("SHARE_IS_PRODUCT_SERVER", true));
            return Unit.INSTANCE;
        });

        DebugConfig.instance.syncDevFlag(CApp.Companion.getApp());

        // When the test screen opens, the rest of onCreate is skipped, so no timer start, FCM step
        // or animation runs.
        if (shouldOpenTestScreen()) {
            return;
        }
        RetrofitClient.INSTANCE.reset();
        // 상태바 영역까지 레이아웃을 확장한다.
        decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // OR keeps the flags already set and only adds the layout-fullscreen one.
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        startTime = System.currentTimeMillis(); // 최소 표시 시간 체크용

        // Prepares introLogger from stored state before the first step is logged.
        restoreIntroState();

        // Starts the async chain; each later step is reached only from a callback.
        initFcm();

        // Starts the looping icon animation with the short duration, bringing iconOne up from
        // 110dp to its rest position.
        animateIntro(shortDelay, false);
    }

    // Intro Step 1. FCM 생성 (async)
    private void initFcm() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        introLogger.handleStep(IntroLogger.IntroStep.STEP_FCM, false, null, null, null, null);

        // A failed token keeps its stack trace in the step log. The UUID request itself comes from
        // the complete listener, which also runs for a failed task, so it is made once.
        OnFailureListener failureListener = e -> {
            Logger.INSTANCE.info("INTRO -> " + IntroLogger.IntroStep.STEP_FCM.getLabel() + " Fail");
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            introLogger.handleStep(IntroLogger.IntroStep.STEP_UUID, true, null, null, "loadUUID로 정상진입\nException:" + sw, null);
        };
        OnCompleteListener<String> completeListener = task -> {
            Logger.INSTANCE.info("INTRO -> " + IntroLogger.IntroStep.STEP_FCM.getLabel() + " Complete");
            // Temp files are deleted on every FCM completion, failed or not, before the token is
            // read.
            SkinShopPresenter.INSTANCE.deleteTempFiles(AppConfig.INSTANCE.getTempDir());
            try {
                // getResult throws when the task failed; the catch logs it, and the flow still
                // reaches the UUID request below.
                fcmToken = task.getResult();
                if (DebugConfig.instance.isDevMode(this)) {
                    Log.e("DEV", "POCKET_LOG_FCM = " + fcmToken);
                }
                FCMService.pushTokenStore.savePushToken(fcmToken);
            } catch (Exception e) {
                Logger.INSTANCE.error(e);
            }

            // Stores a fixed placeholder share UUID before the real one is requested.
            CApp.Companion.saveShareUuid("POCKET_DOLL-null");
            introLogger.handleStep(IntroLogger.IntroStep.STEP_UUID, false, null, null, null, null);
            // uuidCallback continues the chain to loadConfig when requestUuid invokes it.
            CApp.Companion.requestUuid(this, uuidCallback);
        };

        FirebaseMessaging.getInstance().getToken().addOnFailureListener(failureListener);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(completeListener);
    }

    /**
     * Bridge from the UUID step to the config step; it ignores its String argument.
     */
    private final Function1<String, Unit> uuidCallback = it -> {
        Logger.INSTANCE.info("INTRO -> " + IntroLogger.IntroStep.STEP_UUID.getLabel());
        loadConfig();
        return Unit.INSTANCE;
    };

    /**
     * Intro Step 2. config 확인 (async)
     */
    private void loadConfig() {
        Logger.INSTANCE.info("INTRO -> " + IntroLogger.IntroStep.STEP_CONFIG.getLabel());
        introLogger.handleStep(IntroLogger.IntroStep.STEP_CONFIG, false, null, null, null, null);

        // Posts to the config endpoint with the current language; each callback method below
        // decides whether the chain continues.
        RetrofitClient.INSTANCE.createApi(NoticeService.class).postToUrl("config", LanguageBroadcastReceiver.Companion.getLanguage())
                .enqueue(new ApiCallback(this, false, false, false, 14, null) {
                    @Override
                    protected void onSuccess(@NotNull JsonObject obj) {
                        // Per its log text this branch is a config failure: with a previously
                        // saved config the update check still runs; otherwise the server's msg
                        // (empty if absent) is shown and nothing here continues the chain.
                        if (AppConfig.INSTANCE.isLoaded()) {
                            ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_UPDATE, true, null, obj.toString(), "config API Failed, update SKIP", null);
                            checkForUpdate();
                        } else {
                            ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_NONE, true, null, obj.toString(), "config API Failed, 백업된 config가 없어서 네트워크 오류 팝업 발생", null);
                            String msg = JsonUtils.instance.getString(obj, "msg", "");
                            showMessageTagged(msg, "signup_network_popup");
                        }
                    }

                    @Override
                    protected void onBody(@NotNull JsonObject obj) {
                        String configJson = obj.toString();
                        // The response body is stored through AppConfig before the update check
                        // reads version data from AppConfig.
                        AppConfig.INSTANCE.saveConfigJson(configJson);
                        // 튜토리얼 실행 여부
                        boolean flag = PrefStore.INSTANCE.getFlag("SHARE_IS_TUTORIAL", true);
                        // With the flag on (its default), onboarding runs first and the update
                        // check waits for its result; otherwise the update check runs at once.
                        if (flag) {
                            introLogger.handleStep(IntroLogger.IntroStep.STEP_TUTORIAL, false, null, null, null, null);
                            // delayMs takes the time spent so far, and pendingMs is reset when
                            // onboarding returns, so onboarding time is left out of the delay
                            // report. Example: 800 ms before onboarding, 30 s in it and 600 ms
                            // after gives a reported 1400 ms.
                            introLogger.setDelayMs(System.currentTimeMillis() - introLogger.getPendingMs());

                            IntroLogger.IntroStep step = IntroLogger.IntroStep.STEP_TUTORIAL;
                            Logger.INSTANCE.info("INTRO -> " + step.getLabel() + " (only once) mIntroDelay[" + ActIntro.getIntroLogger(ActIntro.this).getDelayMs() + "]");

                            // The result callback ignores the result code, so any way of leaving
                            // onboarding continues to the update check.
                            ActIntro.this.runActResult(new Intent(ActIntro.this, ActOnBoarding.class), "tutorial", null, (value, resultCode, data) -> {
                                ActIntro.getIntroLogger(ActIntro.this).setPendingMs(System.currentTimeMillis());
                                ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_UPDATE, false, null, null, null, null);
                                checkForUpdate();
                                return Unit.INSTANCE;
                            });
                        } else {
                            introLogger.handleStep(IntroLogger.IntroStep.STEP_UPDATE, false, null, null, null, null);
                            checkForUpdate();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call call, @NotNull Throwable t) {
                        StringWriter sw = new StringWriter();
                        t.printStackTrace(new PrintWriter(sw));
                        String msg = sw.toString(); // stack trace as a string
                        // Same split as onSuccess: a saved config lets the chain continue, while
                        // without one only the step log is written here.
                        if (AppConfig.INSTANCE.isLoaded()) {
                            ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_UPDATE, true, null, null, "config API onFailure, update SKIP\nException:" + msg, null);
                            checkForUpdate();
                        } else {
                            ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_NONE, true, null, null, "config API onFailure, 네트워크 오류 팝업 발생\nException:" + msg, null);
                        }
                        super.onFailure(call, t);
                    }
                });
    }

    // Intro Step 3. 앱 업데이트 확인
    public final void checkForUpdate() {
        Logger.INSTANCE.info("INTRO -> " + IntroLogger.IntroStep.STEP_UPDATE.getLabel());
        JsonUtils ju = JsonUtils.instance;
        // Reads the android entry of the version service object; an absent entry or version string
        // leaves s empty and goes straight to login.
        JsonObject version = ju.getJsonObject(AppConfig.INSTANCE.getServiceObject("version"), "android");
        String s = ju.getString(version, "version", "");
        boolean showCancel = false;
        String msg = "";
        if (!TextUtils.isEmpty(s)) {
            String currentVersion = CApp.Companion.getVersionName();
            // 버전 비교 로직 (현재 버전이 최신 버전보다 낮으면 업데이트 필요)
            if (AppUtils.INSTANCE.compareVersions(currentVersion, s) < 0) {
                String mustDate = ju.getString(version, "must_date", "");
                String mustYn = ju.getString(version, "must_yn", "");

                // must_yn matches Y in any case. Worked cases: Y with no date, or a date already
                // passed, gives the mandatory text and no cancel button; Y with a future date
                // gives the soft text naming that date, plus a cancel button.
                if (StringsKt.equals("Y", mustYn, true/* ignore case */)) {
                    if (!TextUtils.isEmpty(mustDate)) {
                        long now = System.currentTimeMillis();
                        // The date is parsed as yyyy-MM-dd into epoch milliseconds; a date equal
                        // to now counts as passed.
                        long mustTime = DateFormats.parseToMillisDefault(DateFormats.instance, mustDate, "yyyy-MM-dd", null, 4, null);
                        if (mustTime <= now ) {
                            msg = getString(R.string.act_description_mandatory_update);
                        } else {
                            StringCompanionObject tempObject = StringCompanionObject.INSTANCE;
                            String format = getString(R.string.act_description_soft_update);
                            msg = String.format(format, Arrays.copyOf(new Object[]{mustDate}, 1));
                            showCancel = true;
                        }
                    } else {
                        msg = getString(R.string.act_description_mandatory_update);
                    }
                } else {
                    // Any must_yn other than Y always gets a cancel button; the text names
                    // must_date only while that date is still in the future.
                    if (!TextUtils.isEmpty(mustDate)) {
                        long now = System.currentTimeMillis();
                        long mustTime = DateFormats.parseToMillisDefault(DateFormats.instance, mustDate, "yyyy-MM-dd", null, 4, null);
                        if (mustTime > now ) {
                            StringCompanionObject tempObject = StringCompanionObject.INSTANCE;
                            String format = getString(R.string.act_description_soft_update);
                            msg = String.format(format, Arrays.copyOf(new Object[]{mustDate}, 1));
                        } else {
                            msg = getString(R.string.act_description_soft_description);
                        }
                    } else {
                        msg = getString(R.string.act_description_soft_description);
                    }
                    showCancel = true;
                }
                ConfirmDialog dlg = new ImageDialog().setMessage(msg)
                        .setConfirmText(getString(android.R.string.ok)).setCancelable2(false);

                if (showCancel) {
                    dlg.setCancelText(getString(R.string.lb_cancel));
                }

                dlg.setCallback(new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirm continues to the login step whichever message was shown,
                        // mandatory included.
                        ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_LOGIN, false, null, null, null, null);
                        runLoginCheck(ActIntro.this);
                    }

                    @Override
                    public void onCancel() {
                        // Opens the store listing by package name, falling back to the web store
                        // page when no app handles market links, then logs and finishes this
                        // activity.
                        String packageName = getPackageName();
                        try {
                            startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            ActIntro.this.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                        ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_NONE, true, null, null, "앱 업데이트 거부로 앱 종료", null);
                        finish(); // 앱 종료
                    }
                });
                dlg.show(getSupportFragmentManager(), "update_popup");
                // Returning here leaves the rest of the chain to the dialog callbacks.
                return;
            }
        }

        // Reached when no version is configured or the current version is not lower than it.
        introLogger.handleStep(IntroLogger.IntroStep.STEP_LOGIN, false, null, null, null, null);
        checkLogin();
    }

    /**
     * Static entry to checkLogin used by the update dialog's confirm callback.
     */
    public static final void runLoginCheck(final ActIntro activity) {
        activity.checkLogin();
    }

    /**
     * Intro Step 4. 로그인 확인 및 리프레시 토큰 처리 (async)
     */
    private void checkLogin() {
        Logger.INSTANCE.info("INTRO -> " + IntroLogger.IntroStep.STEP_LOGIN.getLabel());
        LoginPresenter.UserSession loginManager = LoginPresenter.Companion;
        CApp app = CApp.Companion.getApp();

        // Three branches, all ending in resolveDynamicLink: auto-login with a valid refresh token
        // calls the refresh API; auto-login without one continues as is; no auto-login clears
        // stored user data first.
        if (loginManager.isAutoLogin(app)) {
            if (loginManager.isRefreshTokenValid(this)) {
                String refreshToken = loginManager.getRefreshToken(this);
                RetrofitClient.INSTANCE.createApi(MemberService.class).refreshToken(LanguageBroadcastReceiver.Companion.getLanguage(), refreshToken).enqueue(new ApiCallback(this, false, false, false, 14, null) {
                    @Override
                    protected void onBody(@NotNull JsonObject obj) {
                        JsonUtils ju = JsonUtils.instance;
                        // Stores the same refresh token with the new expired_ms from the response,
                        // 0 when absent.
                        LoginPresenter.Companion.saveRefreshToken(ActIntro.this, refreshToken, ju.getLong(obj, "expired_ms", 0L));

                        ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_DYNAMIC_LINK, false, null, null, null, null);
                        runDynamicLinkCheck(ActIntro.this);
                    }

                    @Override
                    protected void onSuccess(@NotNull JsonObject obj) {
                        // Per its log text this is a failed refresh: stored user data is cleared
                        // and the chain continues without login.
                        ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_DYNAMIC_LINK, true, "refresh", obj.toString(), "로그인 refresh 실패로 로그아웃, Login SKIP", null);
                        LoginPresenter.Companion.clearUserData(CApp.Companion.getApp());
                        runDynamicLinkCheck(ActIntro.this);
                    }

                    @Override
                    protected boolean shouldRetry(int statusCode, @NotNull Throwable t) {
                        // Logs the failure with its stack trace and continues the chain, then
                        // returns true to ApiCallback.
                        StringWriter sw = new StringWriter();
                        t.printStackTrace(new PrintWriter(sw));
                        String msg = sw.toString(); // stack trace as a string
                        ActIntro.getIntroLogger(ActIntro.this).handleStep(IntroLogger.IntroStep.STEP_DYNAMIC_LINK, true, null, null, "로그인 refresh onFailure, Login SKIP\nException:" + msg, null);
                        runDynamicLinkCheck(ActIntro.this);
                        return true;
                    }
                });
            } else {
                introLogger.handleStep(IntroLogger.IntroStep.STEP_DYNAMIC_LINK, false, null, null, null, null);
                resolveDynamicLink();
            }
        } else {
            LoginPresenter.Companion.clearUserData(CApp.Companion.getApp());
            introLogger.handleStep(IntroLogger.IntroStep.STEP_DYNAMIC_LINK, false, null, null, null, null);
            resolveDynamicLink();
        }
    }

    /**
     * Static entry to resolveDynamicLink used by the refresh callbacks.
     */
    public static final void runDynamicLinkCheck(final ActIntro activity) {
        activity.resolveDynamicLink();
    }

    /**
     * Intro Step 5. FireBase DynamicLink 확인
     */
    private void resolveDynamicLink() {
        // Firebase Dynamic Links is queried only for a direct launch or an EXTRA_SCHEME containing
        // the link domain; otherwise main starts with no deep link.
        boolean isDirect = getIntent().getBooleanExtra("EXTRA_IS_DIRECT", false);
        String scheme = getIntent().getStringExtra("EXTRA_SCHEME");

        if (isDirect || (scheme != null && scheme.contains("pocketdols.page.link"))) {
            Logger.INSTANCE.info("INTRO -> " + IntroLogger.IntroStep.STEP_DYNAMIC_LINK.getLabel());

            Task<PendingDynamicLinkData> task = FirebaseDynamicLinksKt.getDynamicLinks(Firebase.INSTANCE).getDynamicLink(getIntent());
            final Function1<PendingDynamicLinkData, Unit> dynamicCompleteListener = it -> {
                // A success with no pending link data passes null, the same as the failure path.
                Uri deepLink = it != null ? it.getLink() : null;
                introLogger.handleStep(IntroLogger.IntroStep.STEP_START_MAIN, false, null, null, null, null);
                scheduleMainStart(deepLink);
                return Unit.INSTANCE;
            };
            OnFailureListener dynamicFailureListener = e -> {
                introLogger.handleStep(IntroLogger.IntroStep.STEP_START_MAIN, false, null, null, null, null);
                scheduleMainStart(null);
            };
            // Both listeners are scoped to this activity, so Play services drops them if the
            // activity stops before the task completes.
            task.addOnSuccessListener(this,
                    data -> dynamicCompleteListener.invoke(data))
                .addOnFailureListener(this, dynamicFailureListener);
        } else {
            introLogger.handleStep(IntroLogger.IntroStep.STEP_START_MAIN, false, null, null, null, null);
            Uri deepLink = null;
            scheduleMainStart(deepLink);
        }
    }

    // 최소 표시 시간을 채운 뒤 메인 화면을 띄운다.
    private void scheduleMainStart(Uri uri) {
        Logger.INSTANCE.info("INTRO -> " + IntroLogger.IntroStep.STEP_START_MAIN.getLabel());
        // Example: 400 ms since startTime leaves 1100 ms to wait; 2000 ms gives -500, clamped to 0
        // so main starts at once.
        long elapsed = System.currentTimeMillis() - startTime;
        long remain = minDisplayTime - elapsed;
        long delay = remain < 0L ? 0L : remain;
        // Posted on the main looper, so startMain runs on the UI thread after the delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> startMain(uri), delay);
    }

    private void startMain(Uri uri) {
        // Does nothing if the activity is already finishing when the delayed post runs.
        if (!isFinishing()) {
            Intent intent = new Intent(this, ActMainV2.class);
            // Scheme priority: the resolved deep link, then this intent's EXTRA_SCHEME extra, then
            // the path of its data URI; with none, no extra is added.
            if (uri != null) {
                intent.putExtra("EXTRA_SCHEME", uri.toString());
            } else if (getIntent() != null) {
                String scheme = getIntent().getStringExtra("EXTRA_SCHEME");
                if (scheme == null) {
                    Uri data = getIntent().getData();
                    if (data != null) {
                        scheme = data.getPath();
                    } else {
                        scheme = null;
                    }
                }
                if (scheme != null) {
                    intent.putExtra("EXTRA_SCHEME", scheme);
                }
            }
            introLogger.stopTimer();
            IntroLogger logger = introLogger;
            // Adds the time since pendingMs to delayMs before the report is sent.
            logger.setDelayMs(logger.getDelayMs() + (System.currentTimeMillis() - introLogger.getPendingMs()));
            introLogger.sendDelayReport();
            startActivity(intent);
            finish();
            // Once set, the next IntroDelayTask run returns without starting another move.
            mainLaunched = true;
        }
    }

    final void animateIntro(final long delay, final boolean leftAnimation) {
        final ActIntro activity = this;
        AnimatorSet animatorSet = new AnimatorSet();
        if (leftAnimation) {
            getBinding().iconOne.setTranslationY(0.0F);
            // leftAnimation true moves iconOne from rest down by 110dp; false starts it 110dp down
            // and brings it back to rest.
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(getBinding().iconOne, LinearLayout.TRANSLATION_Y, new float[]{ViewUtils.dpToPx(110.0F)});
            animatorSet.play(anim3);
        } else {
            getBinding().iconOne.setTranslationY(ViewUtils.dpToPx(110.0F));
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(getBinding().iconOne, LinearLayout.TRANSLATION_Y, new float[]{0.0F});
            animatorSet.play(anim4);
        }

        animatorSet.setDuration(delay);
        // OvershootInterpolator lets the icon pass its target slightly before settling.
        animatorSet.setInterpolator(new OvershootInterpolator());

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // One second after each move ends, IntroDelayTask picks the next move; this is
                // what keeps the animation looping.
                activity.getBinding().iconOne.postDelayed(new IntroDelayTask(activity, delay, leftAnimation), 1000L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        // iconTwo switches within 10 ms at the halfway point: hidden on a move down, shown on a
        // move up. Example: a 700 ms move switches it at 350 ms.
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(getBinding().iconTwo, LinearLayout.ALPHA, new float[]{leftAnimation ? 0.0F : 1.0F});
        animatorSet2.play(anim5);
        animatorSet2.setStartDelay(delay / 2);
        animatorSet2.setDuration(10L);
        animatorSet2.start();
    }

    private boolean shouldOpenTestScreen() {
        // Both values default to allowing the intro; only a false SHARE_START_INTRO_MODE without
        // EXTRA_FORCE_INTRO sends the user to the test screen.
        boolean startIntroMode = PrefStore.INSTANCE.getFlag("SHARE_START_INTRO_MODE", true);
        Intent intent = getIntent();
        boolean forceIntro = intent != null ? intent.getBooleanExtra("EXTRA_FORCE_INTRO", false) : false;
        if (!startIntroMode && !forceIntro) {
            introLogger.stopTimer();
            startActivity(new Intent(this, ActTestJC.class));
            finish();
            return true;
        }
        return false;
    }

    private void restoreIntroState() {
        introLogger.setSent(PrefStore.INSTANCE.getFlag("SHARE_IS_TUTORIAL", true));
        introLogger.setPendingMs(System.currentTimeMillis());
        int count = AppConfig.INSTANCE.getServiceInt("backup_log_send_count", 5);
        // Resends up to backup_log_send_count saved logs, 5 when the config lacks that value.
        introLogger.resendSavedLogs(count);
    }

    @NotNull
    public final IconPairBinding getBinding() {
        IconPairBinding current = this.binding;
        if (current == null) {
            // Throws the Kotlin uninitialized-property exception when read before onCreate sets
            // the binding.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        return current;
    }

    public final void setBinding(@NotNull IconPairBinding binding) {
        this.binding = binding;
    }

    @Override
    public boolean handleBackPressed() {
        // Stops the intro timer on back press; the async chain itself is not cancelled here.
        introLogger.stopTimer();
        return true;
    }

    /**
     * Static accessors used by the anonymous callbacks and IntroDelayTask to read this activity's
     * private state.
     */
    public static final IntroLogger getIntroLogger(ActIntro activity) {
        return activity.introLogger;
    }

    public static final long getLongDelay(ActIntro activity) {
        return activity.longDelay;
    }

    public static final long getShortDelay(ActIntro activity) {
        return activity.shortDelay;
    }

    public static final boolean isMainLaunched(ActIntro activity) {
        return activity.mainLaunched;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Static entry to animateIntro, used by IntroDelayTask for the moves with leftAnimation true.
     */
    public static final void animateIntroStep(final ActIntro activity, long delay, boolean leftAnimation) {
        activity.animateIntro(delay, leftAnimation);
    }
}
