/*
 * Takes an incoming link intent, resolves it through Firebase Dynamic Links or, failing that, the
 * intent's own data Uri, and either starts the screen the link names or opens the intro screen.
 * The activity only chooses a path and then finishes. All routing lives in the nested
 * DeepLinkRouter: it parses the Uri into a DeepLinkScheme, checks the content type against a
 * supported set, and dispatches on scheme, content type and path segments to screen intents.
 * Content types in the login-gated group first require a session and re-run the same link after
 * login. Secret chat links open a room only after one or two network calls. A DeepLinkCallback
 * hears whether a link was handled or should fall back.
 */
package com.bratalia.pocketdols.activity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.ui.recycler.BaseActivity;
import app.billing.BuyStartIndex;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.bottomsheet.DialogCallback;
import log.Logger;
import app.support.DeepLinkScheme;
import app.ui.recycler.ViewUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ktx.FirebaseDynamicLinksKt;
import com.google.firebase.ktx.Firebase;
import com.google.gson.JsonArray;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.chat.ActMailChat;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.mypage.ActCSChat;
import com.bratalia.pocketdols.activity.mypage.ActPartnershipReport;
import com.bratalia.pocketdols.alarm.ActAlarmList;
import com.bratalia.pocketdols.chat.videochat.ActVideoChatPlayer;
import com.bratalia.pocketdols.concert.ActConcertDetail;
import com.bratalia.pocketdols.concert.ActConcertMain;
import com.bratalia.pocketdols.contents.ActContentPlayer;
import com.bratalia.pocketdols.contents.ActContentsList;
import com.bratalia.pocketdols.event.photocard.ActPhotoCardMainJC;
import com.bratalia.pocketdols.event.playlist.ActPlayListAdd;
import com.bratalia.pocketdols.event.submit.ActSubmitEvent;
import com.bratalia.pocketdols.feed.ActFeedList;
import com.bratalia.pocketdols.feed.ActFeedReply;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.purchase.ActItemShopJC;
import com.bratalia.pocketdols.purchase.ActOrdersJC;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;
import com.bratalia.pocketdols.purchase.buy.ActSubscribe;
import com.bratalia.pocketdols.vote.ActVoteDetail;
import com.bratalia.pocketdols.vote.ActVoteMain;
import com.bratalia.pocketdols.vote.awards.ActAwards;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry activity that resolves an incoming deep link and routes it to the matching screen.
 */
public final class ActDeepLink extends BaseActivity {
    /**
     * Starts true and is cleared only when the dynamic-link lookup begins in onCreate. While it
     * stays true, onResume finishes the activity at once. That is what happens on the
     * history-launch and null-intent paths, which have already started the intro.
     */
    private boolean finishOnResume = true;
    /**
     * Read from the EXTRA_IS_FCM boolean extra in onCreate and defaults to false when the extra is
     * absent.
     */
    private boolean fromFcm;
    /**
     * Read from EXTRA_IS_DIRECT. When set, handleDeepLink sends every link to the router, not only
     * live links and secret links whose first segment is "all".
     */
    private boolean fromDirect;

    /**
     * The single router instance, since its constructor is private. Companion holds the same
     * object, so routing through either field behaves identically.
     */
    public final static DeepLinkRouter companion = new DeepLinkRouter();
    public final static DeepLinkRouter Companion = companion;

    // The router under the names its Kotlin callers use
    public static boolean open(@Nullable BaseActivity act, @Nullable Uri uri, @Nullable DeepLinkCallback cb) {
        return companion.open(act, uri, cb);
    }

    public static boolean openLink(@Nullable BaseActivity act, @Nullable Uri uri, @Nullable DeepLinkCallback cb) {
        return companion.open(act, uri, cb);
    }

    public static boolean openDeepLink(@Nullable BaseActivity act, @Nullable Uri uri, @Nullable DeepLinkCallback cb) {
        return companion.open(act, uri, cb);
    }

    public static boolean start(@Nullable BaseActivity act, @Nullable Uri uri, @Nullable DeepLinkCallback cb) {
        return companion.open(act, uri, cb);
    }

    /**
     * Despite its name this takes the same path as open, with force false. Whether a link came
     * from a push message does not change routing here.
     */
    public static boolean fromFcm(@Nullable BaseActivity act, @Nullable Uri uri, @Nullable DeepLinkCallback cb) {
        return companion.open(act, uri, cb);
    }

    /**
     * The only entry that forwards a caller-chosen force. Inside the router, force is passed along
     * only to the re-run that follows a login.
     */
    public static boolean runDeepLink(@Nullable BaseActivity act, @Nullable Uri uri, @Nullable DeepLinkCallback cb, boolean force) {
        return companion.runDeepLink(act, uri, cb, force);
    }

    /**
     * Both Intent overloads only log the target and start it. A null context logs but starts
     * nothing.
     */
    public static void open(@Nullable Context context, @NonNull Intent intent) {
        companion.startActivityLogged(context, intent);
    }

    public static void start(@Nullable Context context, @NonNull Intent intent) {
        companion.startActivityLogged(context, intent);
    }

    /**
     * Returns null unless the scheme is "feed" or "media" and exactly two objects follow. Only the
     * second object ends up in the link.
     */
    public static String createLink(@NonNull String scheme, Object... obj) {
        return companion.buildShareUrl(scheme, obj);
    }

    public static String buildLink(@NonNull String scheme, Object... obj) {
        return companion.buildShareUrl(scheme, obj);
    }

    public ActDeepLink() {
        super();
    }

    /**
     * Builds the success handler for the dynamic-link lookup. Only live links, secret links whose
     * first segment is "all", or any link when fromDirect is set, are tried through the router
     * here. Everything else, and anything the router rejects with false, goes to the intro screen
     * with the link attached. Example: a supported "feed" link without EXTRA_IS_DIRECT skips the
     * router and reaches the intro as EXTRA_SCHEME.
     */
    private Function1<PendingDynamicLinkData, Unit> handleDeepLink() {
        return data -> {
            Uri deepLink = data != null ? data.getLink() : null;
            if (deepLink == null) {
                // When the lookup finds no dynamic link, data or its link is null, and the Uri the
                // activity was launched with is used instead.
                deepLink = getIntent().getData();
            }

            // Parsing runs only on a non-null link. A null scheme here means isLiveOrSecret is not
            // consulted and only fromDirect can send the link to the router.
            DeepLinkScheme deepLinkScheme = deepLink != null ? DeepLinkScheme.FACTORY.parse(deepLink) : null;

            Logger.INSTANCE.info("PDLOG deepLinkScheme = " + deepLinkScheme);

            if ((deepLinkScheme != null && isLiveOrSecret(deepLinkScheme)) || fromDirect) {
                // The router gets no callback here. An unsupported link therefore makes it run the
                // update check on this activity, and the intro still opens below because open
                // returned false.
                if (companion.open(this, deepLink, null)) {
                    return Unit.INSTANCE;
                }
            }

            // A null link still reaches openIntro, which then starts the intro without
            // EXTRA_SCHEME or the force flag.
            companion.openIntro(this, deepLink);
            return Unit.INSTANCE;
        };
    }

    /**
     * The comparisons ignore case, and && binds tighter than ||, so this reads as (secret with
     * first segment "all") or live. Example: secret/all/x and LIVE give true, secret/direct/5
     * gives false. A null content type gives false before any segment is read.
     */
    private boolean isLiveOrSecret(DeepLinkScheme deepLinkScheme) {
        String contentType = deepLinkScheme.getContentType();
        if (contentType == null) {
            return false;
        }
        return StringsKt.equals("secret", contentType, true)
                && !deepLinkScheme.getSegments().isEmpty()
                && StringsKt.equals("all", deepLinkScheme.getSegments().get(0), true)
                || StringsKt.equals("live", contentType, true);
    }


    /**
     * Runs when the dynamic-link lookup fails and routes the raw intent data straight through the
     * router. Its callback sends an unroutable or failed link to the plain intro, without the
     * link.
     */
    private void handleLinkLocally() {
        Uri targetUri = getIntent().getData();
        companion.open(this, targetUri, new DeepLinkCallback() {
            @Override
            public void onHandled() {

            }

            @Override
            public void onFallback() {
                // Passing 2 as the mask makes openIntroDefault drop the uri, so the intro opens
                // with no extras.
                DeepLinkRouter.openIntroDefault(companion, ActDeepLink.this, null, 2, null);
            }
        });

        // Runs right after the router returns, not after its network callbacks. A later onFallback
        // still starts the intro using this activity as the context.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null intent skips all routing and goes to the plain intro in the else branch.
        if (getIntent() != null) {
            fromFcm = getIntent().getBooleanExtra("EXTRA_IS_FCM", false);
            fromDirect = getIntent().getBooleanExtra("EXTRA_IS_DIRECT", false);

            // A launch from the recents list carries the same intent again. Rather than replaying
            // an old link, the plain intro opens, and finishOnResume stays true so the activity
            // closes in onResume.
            if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                DeepLinkRouter.openIntroDefault(companion, this, null, 2, null);
            } else {
                // The lookup is asynchronous. Both listeners are registered with this activity as
                // scope, so the Tasks API removes them once the activity stops, and one that has
                // not yet run by then never runs.
                FirebaseDynamicLinksKt.getDynamicLinks(Firebase.INSTANCE)
                        .getDynamicLink(getIntent())
                        .addOnSuccessListener(this, handleDeepLink()::invoke)
                        .addOnFailureListener(this, (e) -> handleLinkLocally());

                // Keeps the activity alive through onResume so that one of the lookup listeners
                // can run. Without this, onResume would finish before a result arrives.
                finishOnResume = false;
            }
        } else {
            // With no intent there is no link to route, so only the intro is started.
            DeepLinkRouter.openIntroDefault(companion, this, null, 2, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only on the paths that already started the intro from onCreate.
        if (finishOnResume) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes as soon as the activity leaves the foreground, for example once the target
        // screen covers it. This keeps the routing activity out of the back stack.
        finish();
    }

    /**
     * Only onHandled must be implemented, while onStarted and onFallback default to doing nothing.
     * Several branches of runDeepLink start a screen, or return, without calling any of these, so
     * a caller cannot count on one of them always arriving.
     */
    public interface DeepLinkCallback {
        default void onStarted() {
        }

        void onHandled();

        default void onFallback() {
        }
    }

    /**
     * Holds no fields, so every call depends only on its arguments and the login session it reads.
     */
    public static final class DeepLinkRouter {

        /**
         * Asks the Play Core update manager for update info. Only when an update is available does
         * it show a dialog that cannot be dismissed by back or outside touch. Confirm opens the
         * app's store listing and cancel does nothing. Exceptions are logged and not rethrown,
         * both while creating the request and while building the dialog.
         */
        private void checkForUpdate(@NonNull BaseActivity activity) {
            try {
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        try {
                            ConfirmDialog dialog = new ImageDialog().setMessage(activity.getString(R.string.update_version)).setConfirmText(activity.getString(android.R.string.ok))
                                    .setCancelText(activity.getString(R.string.action_cancel)).setCancelable2(false);
                            dialog.setCallback(new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    String appPackageName = activity.getPackageName();
                                    try {
                                        // The store app is tried first. Without an app for that
                                        // scheme, ActivityNotFoundException switches to the web
                                        // listing for the same package id.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                android.net.Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException e) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.show(activity.getSupportFragmentManager(), "update_popup");
                        } catch (Exception e) {
                            Logger.INSTANCE.error(e);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.INSTANCE.error(e);
            }
        }

        /**
         * Example: ("feed", 3, 42) gives the share base followed by feed/42, and the first object
         * is ignored. ("media", 42) has only one object and gives null, as does any scheme other
         * than feed or media.
         */
        public final String buildShareUrl(@NonNull String scheme, Object... obj) {
            String url = null;
            if ("feed".equals(scheme) && obj.length == 2) {
                url = "https://share.example/s/" + "feed/" + obj[1];
            } else if ("media".equals(scheme) && obj.length == 2) {
                url = "https://share.example/s/" + "media/" + obj[1];
            }
            return url;
        }

        /**
         * Always runs with force false. A link re-run after login therefore also carries force
         * false.
         */
        public final boolean open(@Nullable BaseActivity activity, @Nullable Uri uri, @Nullable DeepLinkCallback deepLinkCallback) {
            return runDeepLink(activity, uri, deepLinkCallback, false);
        }

        public final boolean handleUri(@Nullable BaseActivity activity, @Nullable Uri uri, @Nullable DeepLinkCallback deepLinkCallback) {
            return open(activity, uri, deepLinkCallback);
        }

        /**
         * Precondition: uri must be non-null, since checkNotNull throws otherwise. Returns true
         * when a screen was started or asynchronous handling began, and false for unsupported
         * links, the malformed cases checked below, any scheme other than pocketdols, http or
         * https, and any exception inside the login-gated block. Content types after concert need
         * a logged-in session. Without one, the login flow runs and this method returns false,
         * then the same link runs again with the same callback and force.
         */
        public final boolean runDeepLink(@Nullable final BaseActivity activity, @Nullable Uri uri, @Nullable DeepLinkCallback deepLinkCallback, final boolean force) {
            Intrinsics.checkNotNull(uri);
            DeepLinkScheme deepLinkScheme = DeepLinkScheme.FACTORY.parse(uri);
            Logger.INSTANCE.info("PDLOG runDeepLink uri = " + uri);

            // With a callback only onFallback runs. With no callback but an activity, the update
            // dialog check runs instead. Either way nothing is started.
            if (!isSupportedPath(deepLinkScheme)) {
                if (deepLinkCallback != null) {
                    deepLinkCallback.onFallback();
                } else if (activity != null) {
                    checkForUpdate(activity);
                }
                return false;
            }

            // Scheme and content type comparisons ignore case. The branches are tested in order
            // and the first match returns, so a content type is never handled twice.
            if (StringsKt.equals("pocketdols", deepLinkScheme.getScheme(), true)) {
                if (StringsKt.equals("main", deepLinkScheme.getContentType(), true)) {
                    // "main" ignores every segment and opens the intro with no extras and no
                    // callback.
                    startActivityLogged(activity, new Intent(activity, ActIntro.class));
                    return true;
                }
                if (StringsKt.equals("feed", deepLinkScheme.getContentType(), true)) {
                    handleFeedLink(activity, deepLinkScheme, deepLinkCallback);
                    return true;
                }
                if (StringsKt.equals("recentfeed", deepLinkScheme.getContentType(), true)) {
                    handleRecentFeedLink(activity, deepLinkScheme, deepLinkCallback);
                    return true;
                }
                if (StringsKt.equals("media", deepLinkScheme.getContentType(), true)) {
                    handleMediaLink(activity, deepLinkScheme, deepLinkCallback);
                    return true;
                }
                if (StringsKt.equals("recentmovie", deepLinkScheme.getContentType(), true)) {
                    handleRecentMovieLink(activity, deepLinkScheme, deepLinkCallback);
                    return true;
                }
                // A non-numeric first segment returns false without calling the callback. With no
                // segments nothing is started, yet true is returned.
                if (StringsKt.equals("shortform", deepLinkScheme.getContentType(), true)) {
                    if (!deepLinkScheme.getSegments().isEmpty()) {
                        if (!ViewUtils.isNumeric(deepLinkScheme.getSegments().get(0))) {
                            return false;
                        }
                        final Intent intent = new Intent(activity, ActShortsList.class);
                        intent.putExtra(ActContentsList.Companion.getCATEGORY_NO_EXTRA(), Integer.parseInt(deepLinkScheme.getSegments().get(0)));
                        startActivityLogged(activity, intent);
                    }
                    return true;
                }
                // The first segment goes to the player as the channel name. This branch starts the
                // player directly on the activity, so startActivityLogged does not log it.
                if (StringsKt.equals("live", deepLinkScheme.getContentType(), true)) {
                    if (deepLinkScheme.getSegments().size() >= 1) {
                        final String seq = deepLinkScheme.getSegments().get(0);
                        final Intent intent = new Intent(activity, ActVideoChatPlayer.class);
                        intent.putExtra("EXTRA_CHANNEL_NAME", deepLinkScheme.getSegments().get(0));
                        activity.startActivity(intent);
                        return true;
                    }
                    return false;
                }
                // Matches on the last segment, so any events link ending in "photocard" opens the
                // photocard screen without a login check.
                if (StringsKt.equals("events", deepLinkScheme.getContentType(), true)) {
                    if (deepLinkScheme.getSegments().size() > 0 && StringsKt.equals("photocard", CollectionsKt.last(deepLinkScheme.getSegments()), true)) {
                        final Intent intent = new Intent(activity, ActPhotoCardMainJC.class);
                        startActivityLogged(activity, intent);
                        return true;
                    }
                }
                // Every events/photo link returns from this block without a login check. Example:
                // events/photo/31 opens the submit screen with EXTRA_SEQ 31, while events/photo or
                // events/photo/abc returns false.
                if (StringsKt.equals("events", deepLinkScheme.getContentType(), true)
                        && deepLinkScheme.getSegments().size() > 0 && StringsKt.equals("photo", deepLinkScheme.getSegments().get(0), true)) {
                    if (deepLinkScheme.getSegments().size() > 1 && ViewUtils.isNumeric(deepLinkScheme.getSegments().get(1))) {
                        final Intent intent = new Intent(activity, ActSubmitEvent.class);
                        intent.putExtra("EXTRA_SEQ", Integer.valueOf(deepLinkScheme.getSegments().get(1)).intValue());
                        startActivityLogged(activity, intent);
                        return true;
                    }
                    return false;
                }
                if (StringsKt.equals("vote", deepLinkScheme.getContentType(), true)) {
                    handleVoteLink(activity, deepLinkScheme, deepLinkCallback);
                    return true;
                }
                // Example: concert/12 opens the detail screen with EXTRA_SEQ 12. Both concert/abc
                // and a bare concert open the main concert screen, and either way the result is
                // true.
                if (StringsKt.equals("concert", deepLinkScheme.getContentType(), true)) {
                    Intent intent = deepLinkScheme.getSegments().size() > 0 && ViewUtils.isNumeric(deepLinkScheme.getSegments().get(0))
                            ? new Intent(activity, ActConcertDetail.class).putExtra("EXTRA_SEQ", Integer.valueOf(deepLinkScheme.getSegments().get(0)).intValue())
                            : new Intent(activity, ActConcertMain.class);
                    startActivityLogged(activity, intent);
                    return true;
                } else {
                    // Everything from here on requires login: secret, remaining events links such
                    // as playlist, wakeupalarm, partnership and purchase. Other supported types
                    // reaching this point return false even when logged in.
                    final LoginPresenter.UserSession userSession = LoginPresenter.userSession;
                    if (userSession.isLoggedIn(CApp.Companion.getApp())) {
                        try {
                            // Segment layout: direct/<seq> and a bare numeric <seq> fetch that
                            // room, all/<type> first asks for a room number, and admin_msg opens
                            // the support chat. A non-numeric seq makes Integer.valueOf throw
                            // NumberFormatException, which the catch below also turns into a
                            // fallback. True is returned before the room actually opens.
                            if (StringsKt.equals("secret", deepLinkScheme.getContentType(), true)) {
                                // 멤버쉽 채팅방 이동 처리. 로그인 상태를 먼저 체크하고 수행해야 함
                                // IndexOutOfBoundsException should be handled in this try-catch block.
                                if (StringsKt.equals("direct", deepLinkScheme.getSegments().get(0), true)) {
                                    // Example: secret/direct/57 looks up room 57 and opens it in
                                    // the mail chat, or falls back if the reply has no rooms.
                                    fetchItemBySeq(activity, Integer.valueOf(deepLinkScheme.getSegments().get(1)),
                                            deepLinkCallback);
                                } else if (StringsKt.equals("all", deepLinkScheme.getSegments().get(0), true)) {
                                    String contentType = deepLinkScheme.getContentType();
                                    Intrinsics.checkNotNull(contentType);
                                    // Sends the literal content type, which is "secret" here,
                                    // together with the second segment. The server's reply
                                    // supplies the room number.
                                    requestSecretMessage(activity, contentType, deepLinkScheme.getSegments().get(1),
                                            deepLinkCallback);
                                } else if (StringsKt.equals("admin_msg", deepLinkScheme.getSegments().get(0), true)) {
                                    startActivityLogged(activity, new Intent(activity, ActCSChat.class));
                                } else {
                                    fetchItemBySeq(activity, Integer.valueOf(deepLinkScheme.getSegments().get(0)),
                                            deepLinkCallback);
                                }
                                return true;
                            } else if (StringsKt.equals("events", deepLinkScheme.getContentType(), true)) {
                                // The result of handleEventLink is returned as-is, so an unknown
                                // event type gives false after its fallback.
                                return handleEventLink(activity, deepLinkScheme, deepLinkCallback);
                            } else if (StringsKt.equals("wakeupalarm", deepLinkScheme.getContentType(), true)) {
                                // wakeupalarm링크
                                Intent intent = new Intent(activity, ActAlarmList.class);
                                startActivityLogged(activity, intent);
                                return true;
                            } else if (StringsKt.equals("partnership", deepLinkScheme.getContentType(), true)) {
                                Intent intent = new Intent(activity, ActPartnershipReport.class);
                                startActivityLogged(activity, intent);
                                return true;
                            } else if (StringsKt.equals("purchase", deepLinkScheme.getContentType(), true)) {
                                // Example: purchase/subscribe/3/17 opens the subscribe screen with
                                // group 3 and artist 17. purchase/subscribe/3/x leaves artistNo at
                                // -1 and returns false. A bare purchase/subscribe opens the plain
                                // subscribe screen.
                                if (!deepLinkScheme.getSegments().isEmpty()) {
                                    if (StringsKt.equals("subscribe", deepLinkScheme.getSegments().get(0), true)) {
                                        if (deepLinkScheme.getSegments().size() == 1) {
                                            startActivityLogged(activity, new Intent(activity, ActSubscribe.class));
                                        } else if (deepLinkScheme.getSegments().size() == 3) {
                                            // -1 marks a segment that was not numeric, since a
                                            // parsed value can only be zero or more.
                                            int groupNo = -1;
                                            int artistNo = -1;
                                            if (ViewUtils.isNumeric(deepLinkScheme.getSegments().get(1))) {
                                                groupNo = Integer.parseInt(deepLinkScheme.getSegments().get(1));
                                            }
                                            if (ViewUtils.isNumeric(deepLinkScheme.getSegments().get(2))) {
                                                artistNo = Integer.parseInt(deepLinkScheme.getSegments().get(2));
                                            }
                                            if (groupNo >= 0 && artistNo >= 0) {
                                                Intent intent = new Intent(activity, ActSubscribe.class)
                                                        .putExtra("EXTRA_GROUP_NO", groupNo)
                                                        .putExtra("EXTRA_ARTIST_NO", artistNo);
                                                startActivityLogged(activity, intent);
                                                return true;
                                            } else {
                                                return false;
                                            }
                                        }
                                        // Reached for subscribe with two or four or more segments,
                                        // which returns true without starting anything.
                                        return true;
                                    } else if (StringsKt.equals("pocket", deepLinkScheme.getSegments().get(0), true)) {
                                        Intent intent = new Intent(activity, ActBuyInapp.class)
                                                .putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex());
                                        startActivityLogged(activity, intent);
                                        return true;
                                    } else if (StringsKt.equals("vote", deepLinkScheme.getSegments().get(0), true)) {
                                        Intent intent = new Intent(activity, ActBuyInapp.class)
                                                .putExtra("EXTRA_START_INDEX", BuyStartIndex.jamIndex());
                                        startActivityLogged(activity, intent);
                                        return true;
                                    } else if (StringsKt.equals("itemshop", deepLinkScheme.getSegments().get(0), true)) {
                                        Intent intent = new Intent(activity, ActItemShopJC.class)
                                                .putExtra("EXTRA_ONLY_SKIN_SHOP", true);
                                        startActivityLogged(activity, intent);
                                        return true;
                                    } else if (StringsKt.equals("history", deepLinkScheme.getSegments().get(0), true)) {
                                        Intent intent = new Intent(activity, ActOrdersJC.class)
                                                .putExtra("EXTRA_TITLE", CApp.Companion.getApp().getString(R.string.lb_order));
                                        startActivityLogged(activity, intent);
                                        return true;
                                    }
                                }
                                // Reached for purchase with no segments or with an unknown first
                                // segment.
                                return false;
                            }
                        } catch (Exception e) {
                            Logger.INSTANCE.error(e);
                            if (deepLinkCallback != null) {
                                deepLinkCallback.onFallback();
                            }
                        }
                    } else if (activity != null) {
                        // After login, the same link is run again
                        LoginPresenter.UserSession.requireLogin$default(userSession, activity, true, false, loggedIn -> {
                            // The lambda ignores its loggedIn argument and runs the link again. A
                            // still-logged-out session would then reach this login request once
                            // more.
                            runDeepLink(activity, uri, deepLinkCallback, force);
                            return Unit.INSTANCE;
                        }, null, 20, null);
                    }
                }
            } else if (StringsKt.equals("https", deepLinkScheme.getScheme(), true) || StringsKt.equals("http", deepLinkScheme.getScheme(), true)) {
                open(activity, deepLinkScheme);
                return true;
            }

            return false;
        }

        /**
         * Logs the context and the explicit target class, which is null for an implicit intent
         * such as a browser view. The log prefix matches runDeepLink's.
         */
        public final void startActivityLogged(@Nullable Context context, @NonNull Intent intent) {
            Logger.INSTANCE.info("PDLOG runDeepLink uri = " + context + ", activity = " + (intent.getComponent() != null ? intent.getComponent().getClassName() : null));

            if (context != null) {
                context.startActivity(intent);
            }
        }

        /**
         * Asks the chat service for the room with this seq in the current app language and leaves
         * every other query argument null. It owns the callback from here: onHandled once the mail
         * chat starts, onFallback otherwise.
         */
        private void fetchItemBySeq(@Nullable BaseActivity activity, int seq, @Nullable DeepLinkCallback deepLinkCallback) {
            ApiConfig.ChatService chatService = RetrofitClient.INSTANCE.createApi(ApiConfig.ChatService.class);
            Call<String> call = chatService.getMessageRoom(
                    LanguageBroadcastReceiver.companion.getLanguage(),
                    seq,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A null activity, response or body skips straight to the fallback below.
                    if (activity != null && response != null && response.body() != null) {
                        // The room list of msg_room: its first room opens in the mail chat.
                        JsonArray rooms = JsonUtils.getJsonArray(JsonUtils.parseJsonObject(response.body()), "rooms");
                        if (rooms != null && rooms.size() > 0) {
                            final Intent intent = new Intent(activity, ActMailChat.class);
                            intent.putExtra("EXTRA_JSON", rooms.get(0).toString());
                            // the room's other side, whom a message goes to (as the mail list opens a room)
                            intent.putExtra("EXTRA_USER_JSON", String.valueOf(JsonUtils.getJsonObject(rooms.get(0).getAsJsonObject(), "android_user")));
                            startActivityLogged(activity, intent);

                            if (deepLinkCallback != null) {
                                deepLinkCallback.onHandled();
                            }
                            // Returning here keeps the fallback below from also firing after a
                            // room opened.
                            return;
                        }
                    }

                    if (deepLinkCallback != null) {
                        deepLinkCallback.onFallback();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network or conversion failures are only logged and reported as a fallback,
                    // with no retry.
                    Logger.INSTANCE.error(t);

                    if (deepLinkCallback != null) {
                        deepLinkCallback.onFallback();
                    }
                }
            });
        }

        /**
         * Turns a secret/all link into a room. It submits the content type and type, reads the
         * room number "no" from the reply, and hands it to fetchItemBySeq. Example: a reply of
         * {"no": 12} opens room 12, while a reply without "no" reads the default -1 and falls
         * back. A logged-out user gets neither callback.
         */
        private void requestSecretMessage(@Nullable BaseActivity activity, @NonNull String contentType,
                                          @NonNull String type, @Nullable DeepLinkCallback deepLinkCallback) {
            // 딥링크 진입시에 비로그인 유저는 chat방 유입 금지
            if (!LoginPresenter.userSession.isLoggedIn(CApp.Companion.getApp()))
                return;

            ApiConfig.NoticeService service = RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class);

            service.submitUniqId(contentType, type).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> resp) {
                    boolean isSuccess = false;
                    // A null activity or body leaves isSuccess false and leads to the fallback.
                    if (activity != null && resp.body() != null) {
                        // The reply names the room ("no"), as for a secret push: it opens like a
                        // secret/direct link.
                        int no = JsonUtils.getInt(JsonUtils.parseJsonObject(resp.body()), "no", -1);
                        if (no >= 0) {
                            isSuccess = true;
                            // fetchItemBySeq now reports the outcome, so this callback must not
                            // report it again.
                            fetchItemBySeq(activity, no, deepLinkCallback);
                        }
                    }

                    if (!isSuccess && deepLinkCallback != null) {
                        deepLinkCallback.onFallback();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Logger.INSTANCE.error(t);

                    if (deepLinkCallback != null) {
                        deepLinkCallback.onFallback();
                    }
                }
            });
        }

        /**
         * Reads the event type from the first segment and the seq from the second. playlist and
         * photo open their screens, and any other type falls back and returns false. It is only
         * called from runDeepLink's try block, so a missing or non-numeric second segment ends
         * there as a fallback.
         */
        private boolean handleEventLink(@Nullable BaseActivity activity, @NonNull DeepLinkScheme deepLinkScheme,
                                        @Nullable DeepLinkCallback deepLinkCallback) {

            String type = deepLinkScheme.getSegments().get(0);

            boolean success = false;
            if (StringsKt.equals("playlist", type, true)) {
                Intent intent = new Intent(activity, ActPlayListAdd.class);
                intent.putExtra("EXTRA_SEQ", Integer.valueOf(deepLinkScheme.getSegments().get(1)).intValue());
                startActivityLogged(activity, intent);
                success = true;
            } else if (StringsKt.equals("photo", type, true)) {
                Intent intent = new Intent(activity, ActSubmitEvent.class);
                intent.putExtra("EXTRA_SEQ", Integer.valueOf(deepLinkScheme.getSegments().get(1)).intValue());
                startActivityLogged(activity, intent);
                success = true;
            }

            if (deepLinkCallback != null) {
                if (success) {
                    deepLinkCallback.onHandled();
                } else {
                    deepLinkCallback.onFallback();
                }
            }

            return success;
        }

        /**
         * "main" and "award" are compared case-sensitively, unlike the content types. Example:
         * vote/8/award opens the awards screen with seq 8, and vote/8 opens the vote detail. A
         * non-numeric first segment other than main starts nothing yet still calls onHandled. Only
         * an empty segment list falls back.
         */
        private void handleVoteLink(@Nullable BaseActivity activity, @NonNull DeepLinkScheme deepLinkScheme,
                                    @Nullable DeepLinkCallback deepLinkCallback) {
            if (deepLinkScheme.getSegments().size() >= 1) {
                if (Intrinsics.areEqual(deepLinkScheme.getSegments().get(0), "main")) {
                    startActivityLogged(activity, new Intent(activity, ActVoteMain.class));
                } else if (ViewUtils.isNumeric(deepLinkScheme.getSegments().get(0))) {
                    if (deepLinkScheme.getSegments().size() > 1 && Intrinsics.areEqual(deepLinkScheme.getSegments().get(1), "award")) {
                        final Intent intent = new Intent(activity, ActAwards.class);
                        intent.putExtra("EXTRA_SEQ", Integer.parseInt(deepLinkScheme.getSegments().get(0)));
                        startActivityLogged(activity, intent);
                    } else {
                        final Intent intent = new Intent(activity, ActVoteDetail.class);
                        intent.putExtra("EXTRA_SEQ", Integer.parseInt(deepLinkScheme.getSegments().get(0)));
                        startActivityLogged(activity, intent);
                    }
                }

                if (deepLinkCallback != null) {
                    deepLinkCallback.onHandled();
                }
            } else {
                if (deepLinkCallback != null) {
                    deepLinkCallback.onFallback();
                }
            }
        }

        /**
         * One segment hands the whole link to the intro with the force flag. Two segments open the
         * replies for the second segment, and three or more use the third, plus an optional reply
         * number from the fourth. Example: [a, b, 120, 5] opens seq 120 at reply 5. No segments
         * fall back.
         */
        private void handleFeedLink(@Nullable BaseActivity activity, @NonNull DeepLinkScheme deepLinkScheme,
                                    @Nullable DeepLinkCallback deepLinkCallback) {
            if (deepLinkScheme.getSegments().size() == 1) {
                Intent intent = new Intent(activity, ActIntro.class);
                intent.putExtra("EXTRA_SCHEME", deepLinkScheme.getUrl());
                intent.putExtra("EXTRA_FORCE_INTRO", true);
                startActivityLogged(activity, intent);

                if (deepLinkCallback != null) {
                    deepLinkCallback.onHandled();
                }
            } else if (deepLinkScheme.getSegments().size() == 2) {
                Intent intent = new Intent(activity, ActFeedReply.class);
                intent.putExtra("EXTRA_SEQ", Integer.valueOf(deepLinkScheme.getSegments().get(1)).intValue());
                startActivityLogged(activity, intent);
            } else if (deepLinkScheme.getSegments().size() >= 3) {
                Intent intent = new Intent(activity, ActFeedReply.class);
                intent.putExtra("EXTRA_SEQ", Integer.valueOf(deepLinkScheme.getSegments().get(2)).intValue());
                if (deepLinkScheme.getSegments().size() > 3) {
                    intent.putExtra("EXTRA_FEED_REPLY_NO", Integer.valueOf(deepLinkScheme.getSegments().get(3)).intValue());
                }
                startActivityLogged(activity, intent);

                if (deepLinkCallback != null) {
                    deepLinkCallback.onHandled();
                }
            } else {
                if (deepLinkCallback != null) {
                    deepLinkCallback.onFallback();
                }
            }
        }

        /**
         * Switches on the segment count: group number, then seq, then an optional media reply
         * number. Example: [5, 300, 9] opens the player for group 5, item 300 at reply 9. A single
         * segment goes to the intro with the link, and counts of zero or above four fall back.
         */
        private void handleMediaLink(@Nullable BaseActivity activity, @NonNull DeepLinkScheme deepLinkScheme,
                                     @Nullable DeepLinkCallback deepLinkCallback) {
            switch (deepLinkScheme.getSegments().size()) {
                case 1:
                    Intent intent = new Intent(activity, ActIntro.class);
                    intent.putExtra("EXTRA_SCHEME", deepLinkScheme.getUrl());
                    intent.putExtra("EXTRA_FORCE_INTRO", true);
                    startActivityLogged(activity, intent);

                    if (deepLinkCallback != null) {
                        deepLinkCallback.onHandled();
                    }
                    break;
                case 2:
                    Intent intent1 = new Intent(activity, ActContentPlayer.class);
                    intent1.putExtra(ActContentPlayer.Companion.getKEY_GROUP_NO(), Integer.valueOf(deepLinkScheme.getSegments().get(0)).intValue());
                    intent1.putExtra("EXTRA_SEQ", Integer.valueOf(deepLinkScheme.getSegments().get(1)).intValue());
                    startActivityLogged(activity, intent1);

                    if (deepLinkCallback != null) {
                        deepLinkCallback.onHandled();
                    }
                    break;
                case 3:
                    Intent intent3 = new Intent(activity, ActContentPlayer.class);
                    intent3.putExtra(ActContentPlayer.Companion.getKEY_GROUP_NO(), Integer.valueOf(deepLinkScheme.getSegments().get(0)).intValue());
                    intent3.putExtra("EXTRA_SEQ", Integer.valueOf(deepLinkScheme.getSegments().get(1)).intValue());
                    intent3.putExtra(ActContentPlayer.Companion.getKEY_MEDIA_REPLY_NO(), Integer.valueOf(deepLinkScheme.getSegments().get(2)).intValue());
                    startActivityLogged(activity, intent3);

                    if (deepLinkCallback != null) {
                        deepLinkCallback.onHandled();
                    }
                    break;
                // Sets the same extras as three segments, and the fourth segment is never read.
                case 4:
                    Intent intent4 = new Intent(activity, ActContentPlayer.class);
                    intent4.putExtra(ActContentPlayer.Companion.getKEY_GROUP_NO(), Integer.valueOf(deepLinkScheme.getSegments().get(0)).intValue());
                    intent4.putExtra("EXTRA_SEQ", Integer.valueOf(deepLinkScheme.getSegments().get(1)).intValue());
                    intent4.putExtra(ActContentPlayer.Companion.getKEY_MEDIA_REPLY_NO(), Integer.valueOf(deepLinkScheme.getSegments().get(2)).intValue());
                    startActivityLogged(activity, intent4);

                    if (deepLinkCallback != null) {
                        deepLinkCallback.onHandled();
                    }
                    break;
                default:
                    if (deepLinkCallback != null) {
                        deepLinkCallback.onFallback();
                    }
                    break;
            }
        }

        /**
         * Always opens the feed list with type 1 and always reports onHandled. EXTRA_SEQ is set
         * only for a numeric first segment above zero, and the option only when there are exactly
         * two segments. Example: [0, x] sets no seq and the option "x".
         */
        private void handleRecentFeedLink(@Nullable BaseActivity activity, @NonNull DeepLinkScheme deepLinkScheme,
                                          @Nullable DeepLinkCallback deepLinkCallback) {
            Intent intent = new Intent(activity, ActFeedList.class);
            intent.putExtra("EXTRA_TYPE", 1);
            if (deepLinkScheme.getSegments().size() > 0) {
                String segment1 = deepLinkScheme.getSegments().get(0);
                if (ViewUtils.isNumeric(segment1) && Integer.parseInt(segment1) > 0) {
                    intent.putExtra("EXTRA_SEQ", Integer.parseInt(segment1));
                }
            }
            if (deepLinkScheme.getSegments().size() == 2) {
                intent.putExtra("EXTRA_FEED_T_OPTION", deepLinkScheme.getSegments().get(1));
            }

            startActivityLogged(activity, intent);

            if (deepLinkCallback != null) {
                deepLinkCallback.onHandled();
            }
        }

        /**
         * No segments open the recommended contents list, and one numeric segment opens that
         * category. A non-numeric segment, or more than one, falls back. The success paths start a
         * screen without calling onHandled.
         */
        private void handleRecentMovieLink(@Nullable BaseActivity activity, @NonNull DeepLinkScheme deepLinkScheme,
                                           @Nullable DeepLinkCallback deepLinkCallback) {
            switch (deepLinkScheme.getSegments().size()) {
                case 0: {
                    final Intent intent = new Intent(activity, ActContentsList.class);
                    intent.putExtra(ActContentsList.Companion.getRECOMMEND_EXTRA(), true);
                    startActivityLogged(activity, intent);
                }
                break;
                case 1: {
                    if (!ViewUtils.isNumeric(deepLinkScheme.getSegments().get(0))) {
                        if (deepLinkCallback != null) {
                            deepLinkCallback.onFallback();
                        }
                        break;
                    }
                    final Intent intent = new Intent(activity, ActContentsList.class);
                    intent.putExtra(ActContentsList.Companion.getCATEGORY_NO_EXTRA(), Integer.parseInt(deepLinkScheme.getSegments().get(0)));
                    startActivityLogged(activity, intent);
                }
                break;
                default:
                    if (deepLinkCallback != null) {
                        deepLinkCallback.onFallback();
                    }
                    break;
            }
        }

        /**
         * A link passes in one of three ways. Its content type is in the listed set; it is an
         * events link whose first segment is photocard, playlist or photo; or it is not an events
         * link and its url matches Patterns.WEB_URL. A null content type matches no listed name.
         * Example: events/playlist/4 passes, while an events link with any other first segment
         * fails even if its url looks like a web address.
         */
        private boolean isSupportedPath(@NonNull DeepLinkScheme deepLinkScheme) {
            return (StringsKt.equals("main", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("feed", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("recentfeed", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("media", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("recentmovie", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("shortform", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("secret", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("admin_msg", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("live", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("wakeupalarm", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("vote", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("partnership", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("concert", deepLinkScheme.getContentType(), true)
                    || StringsKt.equals("purchase", deepLinkScheme.getContentType(), true))
                    || (StringsKt.equals("events", deepLinkScheme.getContentType(), true)
                    && !deepLinkScheme.getSegments().isEmpty()
                    && (StringsKt.equals("photocard", deepLinkScheme.getSegments().get(0), true)
                    || StringsKt.equals("playlist", deepLinkScheme.getSegments().get(0), true)
                    || StringsKt.equals("photo", deepLinkScheme.getSegments().get(0), true)))
                    || (!StringsKt.equals("events", deepLinkScheme.getContentType(), true)
                    && deepLinkScheme.getUrl() != null
                    && Patterns.WEB_URL.matcher(deepLinkScheme.getUrl()).matches());
        }

        /**
         * With a uri, the intro gets its text as EXTRA_SCHEME and the force flag. Without one, the
         * intro starts with no extras.
         */
        public final void openIntro(@NonNull BaseActivity act, @Nullable Uri uri) {
            Intent intent = new Intent(act, ActIntro.class);
            if (uri != null) {
                intent.putExtra("EXTRA_SCHEME", uri.toString());
                intent.putExtra("EXTRA_FORCE_INTRO", true);
            }
            startActivityLogged(act, intent);
        }

        /**
         * When bit value 2 is set in mask, uri becomes null. Every shown caller passes 2, so each
         * opens the intro without a link. obj is not read.
         */
        public static void openIntroDefault(DeepLinkRouter deepLinkRouter, BaseActivity activity, Uri uri, int mask, Object obj) {
            if ((mask & 2) != 0) {
                uri = null;
            }
            deepLinkRouter.openIntro(activity, uri);
        }

        private DeepLinkRouter() {
        }


        /**
         * Returns quietly when URLUtil rejects the url. An enabled scheme opens in the in-app web
         * view, and otherwise the url goes to an outside app through ACTION_VIEW.
         */
        public final void open(@Nullable BaseActivity act, @NonNull DeepLinkScheme mmts) {
            if (!URLUtil.isValidUrl(mmts.getUrl())) {
                return;
            }

            if (mmts.isEnabled()) {
                final Intent intent = new Intent(act, ActWebView.class);
                intent.putExtra("EXTRA_WEB_URL", mmts.getUrl());
                startActivityLogged(act, intent);
            } else {
                try {
                    startActivityLogged(act, new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mmts.getUrl())));
                } catch (Exception e) {
                    // Marks the scheme enabled and retries. The second call takes the web view
                    // branch, so the retry happens only once, but the scheme object passed in
                    // stays changed.
                    mmts.setEnabled(true);
                    open(act, mmts);
                }
            }
        }
    }
}
