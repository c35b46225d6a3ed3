/*
 * Screen for trying login flows by hand. Five buttons each fire one member-service call or session
 * action. Results then go through the shared LoginPresenter.userSession and are shown by
 * showTokens, which prints the stored access token, secret key and refresh token into text1.
 * onCreate must run first, because it sets the binding that getBinding, onClick and showTokens all
 * read. Replies arrive in anonymous ApiCallback subclasses, which may save or clear session data
 * before calling refreshTokens to redraw.
 */
package com.bratalia.pocketdols.activity.test;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.api.RetrofitClient;
import app.api.ApiConfig;
import app.ui.recycler.BaseActivity;
import app.binding.TextGridBinding;
import app.layout.JsonUtils;
import app.support.ToolbarView;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.fcm.FCMService;
import com.bratalia.pocketdols.login.LoginPresenter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import network.ApiCallback;

/**
 * Registered as the one click listener for all five buttons; onClick picks a branch by comparing
 * the clicked view's identity with each binding field.
 */
public final class ActLoginTest extends BaseActivity implements View.OnClickListener {

    public ActLoginTest() {
        super();
    }

    /**
     * Static entry point used by the anonymous callbacks to redraw the token text on the activity
     * they captured; it only forwards to showTokens.
     */
    public static final void refreshTokens(ActLoginTest activity) {
        activity.showTokens();
    }

    /**
     * Adapter for the refreshUserPoints callback: it ignores the boolean and redraws whatever the
     * outcome, returning Unit so it fits a Kotlin function type.
     */
    private static final Unit showTokensResult(ActLoginTest activity, boolean it) {
        activity.showTokens();
        return Unit.INSTANCE;
    }

    /**
     * Reads all three values from the session at call time, so it shows what is stored now,
     * including emptied values after logout; it goes through getBinding, so calling it before
     * onCreate sets the binding throws.
     */
    private final void showTokens() {
        LoginPresenter.UserSession userSession = LoginPresenter.userSession;
        String tokenStr = "NewToken = " + userSession.getAccessToken(this);
        String keyStr = "SecretKey = " + userSession.getSecretKey(this);
        String refreshStr = "RefreshToken = " + userSession.getRefreshToken(this);
        getBinding().text1.setText("쿠키 로그인 성공\n" + tokenStr + "\n" + keyStr + "\n" + refreshStr + "\n");
    }

    /**
     * Null until onCreate assigns it; read through getBinding rather than directly.
     */
    public TextGridBinding binding;

    /**
     * Throws through Intrinsics when binding is unset instead of handing back null, so any use
     * before onCreate fails at once; the trailing return is never reached.
     */
    public final TextGridBinding getBinding() {
        TextGridBinding textGridBinding = binding;
        if (textGridBinding != null) {
            return textGridBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(final TextGridBinding textGridBinding) {
        Intrinsics.checkNotNullParameter(textGridBinding, "<set-?>");
        binding = textGridBinding;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");

        // Logout: the session is cleared in both onSuccess and onBody, so local data is removed
        // whichever of the two handlers the callback runs.
        if (v == getBinding().text2) {
            RetrofitClient retrofitClient = RetrofitClient.INSTANCE;
            ApiConfig.MemberService memberService = retrofitClient.createApi(ApiConfig.MemberService.class);

            // The current language code is sent with each member-service request in this screen.
            String language = LanguageBroadcastReceiver.Companion.getLanguageCode();

            memberService.logout(language).enqueue(new ApiCallback(this, false, false, false, 14, null) {

                @Override
                protected void onSuccess(JsonObject obj) {
                    Intrinsics.checkNotNullParameter(obj, "obj");
                    JsonUtils utils = JsonUtils.instance;
                    //보여줄 메세지가 있으면 보여주기 popup or snackbar
                    String msg = utils.getString(obj, "msg", "");
                    // When the reply has no msg field, the empty default is passed on.
                    showMessageTagged(msg, "network_popup");

                    LoginPresenter.userSession.clearUserData(ActLoginTest.this);  //세션, 토큰 삭제
                    refreshTokens(ActLoginTest.this);
                }

                @Override
                protected void onBody(JsonObject obj) {
                    Intrinsics.checkNotNullParameter(obj, "obj");
                    LoginPresenter.userSession.clearUserData(ActLoginTest.this);  //세션, 토큰 삭제
                    refreshTokens(ActLoginTest.this);
                }
            });

        } else if (v == getBinding().text3) {
            // Token refresh: the stored refresh token is read before the request, and onBody here
            // only redraws; nothing from the reply is saved in this class.
            RetrofitClient retrofitClient = RetrofitClient.INSTANCE;
            ApiConfig.MemberService memberService = retrofitClient.createApi(ApiConfig.MemberService.class);

            String language = LanguageBroadcastReceiver.Companion.getLanguageCode();
            String refreshToken = LoginPresenter.userSession.getRefreshToken(this);

            memberService.refreshToken(language, refreshToken).enqueue(new ApiCallback(this, false, false, false, 14, null) {
                @Override
                protected void onBody(JsonObject obj) {
                    Intrinsics.checkNotNullParameter(obj, "obj");
                    refreshTokens(ActLoginTest.this);
                }
            });

        } else if (v == getBinding().text4) {
            // Clears the session before logging in, unlike the text6 branch, so old tokens are
            // gone even if the reply never reaches onBody.
            LoginPresenter.userSession.clearUserData(this);

            RetrofitClient retrofitClient = RetrofitClient.INSTANCE;
            ApiConfig.MemberService memberService = retrofitClient.createApi(ApiConfig.MemberService.class);

            String deviceType = "android";
            // SDK level as text, e.g. "33" on an API 33 device.
            String deviceVersion = String.valueOf(Build.VERSION.SDK_INT);
            String deviceKey = CApp.Companion.getDeviceKey();
            String shareUuid = CApp.Companion.getShareUuid();
            String pushToken = FCMService.pushTokenStore.getPushToken();
            String loginKind = "POCKETDOLS";
            String havefan = LanguageBroadcastReceiver.Companion.getLanguageCode();
            String appVersion = CApp.Companion.getVersionName();

            String email = "tester1@mail.example";
            String pwd = "YOUR_TEST_PASSWORD";

            memberService.login(email, pwd
                    , deviceType
                    , deviceVersion
                    , deviceKey
                    , shareUuid
                    , pushToken
                    , loginKind
                    , havefan
                    , appVersion).enqueue(new ApiCallback(this, false, false, false, 14, null) {

                @Override
                protected void onSuccess(JsonObject obj) {
                    Intrinsics.checkNotNullParameter(obj, "obj");
                    JsonUtils utils = JsonUtils.instance;
                    //보여줄 메세지가 있으면 보여주기 popup or snackbar
                    String msg = utils.getString(obj, "msg", "");
                    showMessageTagged(msg, "login_network_popup");
                }

                // 성공적으로 받음
                @Override
                protected void onBody(JsonObject obj) {
                    Intrinsics.checkNotNullParameter(obj, "obj");

                    LoginPresenter.UserSession user = LoginPresenter.userSession;
                    // Stores the nested "me" object as user info first, then tokens from the whole
                    // reply, then redraws so the new tokens appear.
                    user.saveUserInfo(JsonUtils.instance.getJsonObject(obj, "me"));

                    // Tokens are saved against the application from CApp, not this activity.
                    user.saveUserTokens(CApp.Companion.getApp(), obj);  //쿠키, 토큰 저장
                    refreshTokens(ActLoginTest.this);
                }
            });
        } else if (v == getBinding().text6) {
            // Same login request as the text4 branch but without clearing first, so the old tokens
            // stay until onBody overwrites them.
            RetrofitClient retrofitClient = RetrofitClient.INSTANCE;
            ApiConfig.MemberService memberService = retrofitClient.createApi(ApiConfig.MemberService.class);

            String deviceType = "android";
            String deviceVersion = String.valueOf(Build.VERSION.SDK_INT);
            String deviceKey = CApp.Companion.getDeviceKey();
            String shareUuid = CApp.Companion.getShareUuid();
            String pushToken = FCMService.pushTokenStore.getPushToken();
            String loginKind = "POCKETDOLS";
            String havefan = LanguageBroadcastReceiver.Companion.getLanguageCode();
            String appVersion = CApp.Companion.getVersionName();

            String email = "tester1@mail.example";
            String pwd = "YOUR_TEST_PASSWORD";

            memberService.login(email, pwd
                    , deviceType
                    , deviceVersion
                    , deviceKey
                    , shareUuid
                    , pushToken
                    , loginKind
                    , havefan
                    , appVersion).enqueue(new ApiCallback(this, false, false, false, 14, null) {

                @Override
                protected void onSuccess(JsonObject obj) {
                    Intrinsics.checkNotNullParameter(obj, "obj");
                    JsonUtils utils = JsonUtils.instance;
                    //보여줄 메세지가 있으면 보여주기 popup or snackbar
                    String msg = utils.getString(obj, "msg", "");
                    showMessageTagged(msg, "login_network_popup");
                }

                // 성공적으로 받음
                @Override
                protected void onBody(JsonObject obj) {
                    Intrinsics.checkNotNullParameter(obj, "obj");

                    LoginPresenter.UserSession user = LoginPresenter.userSession;
                    user.saveUserInfo(JsonUtils.instance.getJsonObject(obj, "me"));

                    user.saveUserTokens(CApp.Companion.getApp(), obj);  //쿠키, 토큰 저장
                    refreshTokens(ActLoginTest.this);
                }
            });

        } else if (v == getBinding().text5) {
            // Refreshes user points, then redraws the tokens whether the callback reports true or
            // false.
            LoginPresenter.userSession.refreshUserPoints(this, result -> showTokensResult(this, (Boolean) result));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set before the listeners and showTokens below, since both reach views
        // through getBinding.
        TextGridBinding binding = TextGridBinding.inflate(getLayoutInflater());
        setBinding(binding);
        setContentView(binding.getRoot());
        viewInset(binding.getRoot());  //edge to edge

        ToolbarView.FACTORY.create(this).setTitle("Login TEST");

        getBinding().text2.setOnClickListener(this);
        getBinding().text3.setOnClickListener(this);
        getBinding().text4.setOnClickListener(this);
        getBinding().text6.setOnClickListener(this);
        getBinding().text5.setOnClickListener(this);

        // First draw shows whatever session is already stored.
        showTokens();
    }
}
