/*
 * Runs Naver login for a LoginPresenter through the Naver OAuthLogin SDK instance, which is set up
 * once in the constructor. startLogin stores the listener and opens the SDK login activity with
 * one shared handler. On success the handler sends the access token to loginOnUiThread with the
 * "NAVER" tag. On failure it passes a JSON object holding the SDK's last error description to the
 * listener's onFailure. onAuthResult logs out of Naver after the base handling, and logout deletes
 * the token on a background thread.
 */
package com.bratalia.pocketdols.login;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import callback.AuthState;
import callback.LoginResultListener;

import app.ui.recycler.BaseActivity;

/**
 * 네이버 로그인 Presenter. LoginPresenter를 상속해 네이버 OAuth 흐름에 필요한 콜백과
 * 로그아웃 로직을 제공한다.
 * [역할] act Activity 컨텍스트로 네이버 로그인 플로우를 처리한다.
 */
public final class NaverLogin extends com.bratalia.pocketdols.login.LoginPresenter {

    /** 네이버 로그인 결과를 처리하는 SDK 핸들러다. */
    private final OAuthLoginHandler loginHandler;
    /** 네이버 OAuth SDK 인스턴스다. */
    private OAuthLogin naverOAuthLogin = OAuthLogin.getInstance();

    /**
     * act Activity 컨텍스트로 네이버 로그인 플로우를 처리한다.
     */
    public NaverLogin(BaseActivity act) {
        super(act);
        Intrinsics.checkNotNullParameter(act, "act");

        String OAUTH_CLIENT_ID = "";
        String OAUTH_CLIENT_SECRET = "";
        String OAUTH_CLIENT_NAME = "Pocketdols";

        // The SDK is set up before any startOauthLoginActivity call; the naverOAuthLogin field
        // gets its value from its initializer before this constructor body runs.
        naverOAuthLogin.init(getActivity(), OAUTH_CLIENT_ID,
                OAUTH_CLIENT_SECRET,
                OAUTH_CLIENT_NAME
        );

        // Built once and reused by every startLogin call.
        loginHandler = new OAuthLoginHandler() {
            @Override
            public void run(final boolean success) {
                if (success) {
                    String accessToken = naverOAuthLogin.getAccessToken(getActivity());
                    BaseActivity main = getActivity();
                    Intrinsics.checkNotNull(main);
                    // Success path: the SDK's access token is passed on under the "NAVER" tag.
                    loginOnUiThread(main,"NAVER",accessToken);
                } else {
                    naverOAuthLogin.getLastErrorCode(getActivity()).getCode();
                    JsonObject err = new JsonObject();
                    // Failure shape for the listener: a JSON object with "msg" set to the last
                    // error description.
                    err.addProperty("msg", naverOAuthLogin.getLastErrorDesc(getActivity()));

                    // With no listener set, the failure is dropped.
                    if (getListener() != null) {
                        LoginResultListener it = getListener();
                        Intrinsics.checkNotNull(it);
                        it.onFailure(err);
                    }
                }

            }
        };

    }

    @Override
    public void onAuthResult(final AuthState authState) {
        // The base handling runs first, then the Naver session on this activity is logged out.
        super.onAuthResult(authState);

        // 네이버 로그인 로그아웃
        naverOAuthLogin.logout(getActivity());
    }

    /**
     * 네이버 로그인 화면을 열고 결과를 콜백으로 전달한다.
     */
    public final void startLogin(LoginResultListener pickerResultListener) {
        Intrinsics.checkNotNullParameter(pickerResultListener, "");
        setListener(pickerResultListener);
        naverOAuthLogin.startOauthLoginActivity(getActivity(), loginHandler);
    }

    /** 별도 스레드에서 네이버 토큰을 삭제하며 로그아웃한다. */
    private static final void logoutAndDeleteTokenNow(final com.bratalia.pocketdols.login.NaverLogin login, final Context context) {
        // Runs on a new thread so the blocking token deletion stays off the caller's thread;
        // logout returns before it finishes, and nothing reports its result.
        new Thread(() -> login.naverOAuthLogin.logoutAndDeleteToken(context)).start();
    }

    /**
     * Hands the work to logoutAndDeleteTokenNow.
     */
    public final void logout(Context context) {
        // 네이버 로그인 로그아웃
        logoutAndDeleteTokenNow(NaverLogin.this,context);
    }

    /** 컴패니언 인스턴스다. */
    public static final NaverLogin.NaverLoginCompanion companion = new NaverLogin.NaverLoginCompanion(null);

    public static final class NaverLoginCompanion {
        private NaverLoginCompanion() {
        }

        public NaverLoginCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }


}
