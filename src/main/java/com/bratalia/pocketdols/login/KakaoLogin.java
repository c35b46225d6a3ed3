/*
 * Runs Kakao login for a LoginPresenter. startLogin uses the KakaoTalk app when it is available
 * and the Kakao account login otherwise, and every SDK callback ends in completeLogin. A failed
 * KakaoTalk attempt falls back once to account login. A failed account login ends in getAuthState,
 * and a received token goes to loginOnUiThread with the "KAKAO" tag. onAuthResult logs out of
 * Kakao and logout unlinks the account, and both ignore the callback's error.
 */
package com.bratalia.pocketdols.login;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.kakao.sdk.user.UserApiClient;

import com.kakao.sdk.auth.model.OAuthToken;

import callback.AuthState;
import callback.LoginResultListener;

import kotlin.Unit;

import app.ui.recycler.BaseActivity;


/**
 * 카카오 로그인 Presenter.
 * [역할] act Activity 컨텍스트로 카카오 로그인 플로우를 처리한다.
 */
public final class KakaoLogin extends com.bratalia.pocketdols.login.LoginPresenter {

    /**
     * act Activity 컨텍스트로 카카오 로그인 플로우를 처리한다.
     */
    public KakaoLogin(BaseActivity act) {
        super(act);
        Intrinsics.checkNotNullParameter(act, "act");
    }
    /** 로그인 결과를 처리하며, 실패하면 카카오 계정 로그인으로 다시 시도한다. */
    private static final Unit handleLoginResultWithRetry(final com.bratalia.pocketdols.login.KakaoLogin login, final OAuthToken token, final Throwable error) {
        // canRetry=true is used only for the KakaoTalk attempt, so its failure gets one
        // account-login try.
        login.completeLogin(true, token, error);
        return Unit.INSTANCE;
    }

    /** 로그인 결과를 재시도 없이 처리한다. */
    private static final Unit handleLoginResult(final com.bratalia.pocketdols.login.KakaoLogin login, final OAuthToken token, final Throwable error) {
        // canRetry=false is used when account login was the first choice, so a failure goes
        // straight to getAuthState.
        login.completeLogin(false, token, error);
        return Unit.INSTANCE;
    }

    /** 토큰이 있으면 로그인을 마치고, 없으면 재시도하거나 실패 처리를 호출한다. */
    private final void completeLogin(final boolean canRetry, final OAuthToken token, final Throwable error) {
        // A missing token or any error counts as failure, even when the other value is present.
        if (token == null || error != null) {
            if (canRetry) {
                // The fallback callback passes false, so a second failure stops at getAuthState
                // and never loops.
                UserApiClient.Companion.getInstance().loginWithKakaoAccount(getActivity(), null, null, null, (oAuthToken, throwable) -> handleLoginResultNoRetry(KakaoLogin.this, oAuthToken, throwable));
            } else {
                // No retry left: control passes to getAuthState without a token.
                getAuthState();
            }
        } else {
            final BaseActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            // Success path: the access token is passed on under the "KAKAO" tag.
            loginOnUiThread(activity,"KAKAO", token.getAccessToken());
        }
    }

    /** 재시도 후의 로그인 결과를 처리한다. */
    private static final Unit handleLoginResultNoRetry(final com.bratalia.pocketdols.login.KakaoLogin login, final OAuthToken token, final Throwable error) {
        login.completeLogin(false, token, error);
        return Unit.INSTANCE;
    }

    /** 로그아웃 오류를 무시한다. */
    private static final Unit ignoreLoginError(final Throwable throwable) {
        // Matches the Kotlin callback shape that logout expects; the Throwable is dropped.
        return Unit.INSTANCE;
    }

    @Override
    public void onAuthResult(final AuthState authState) {
        // The base handling runs first, then the Kakao session is logged out; a logout failure is
        // ignored.
        super.onAuthResult(authState);
        // 카카오 로그인 로그아웃
        UserApiClient.Companion.getInstance().logout(com.bratalia.pocketdols.login.KakaoLogin::ignoreLoginError);
    }

    /** 카카오 사용 가능 여부를 반환한다. */
    public final boolean isAvailable() {
        // Returns false on every call without asking the SDK.
        return false;
    }

    /**
     * 카카오톡 로그인이 가능하면 카카오톡으로, 아니면 카카오 계정으로 로그인한다.
     */
    public final void startLogin(LoginResultListener pickerResultListener) {

        Intrinsics.checkNotNullParameter(pickerResultListener, "");
        // The listener is stored before any SDK call is made.
        setListener(pickerResultListener);
        // Trace: with KakaoTalk available, talk login fails, then account login fails, then
        // getAuthState runs; without KakaoTalk, account login fails and getAuthState runs at once.
        if (UserApiClient.Companion.getInstance().isKakaoTalkLoginAvailable(getActivity())) {
            UserApiClient.Companion.getInstance().loginWithKakaoTalk(getActivity(), 0, null, null, (oAuthToken, throwable) -> handleLoginResultWithRetry(KakaoLogin.this, oAuthToken, throwable));
        } else {
            UserApiClient.Companion.getInstance().loginWithKakaoAccount(getActivity(), null, null, null, (oAuthToken, throwable) -> handleLoginResult(KakaoLogin.this, oAuthToken, throwable));
        }

    }

    private static final Unit ignoreLogoutError(final Throwable throwable) {
        return Unit.INSTANCE;
    }

    /**
     * 카카오 연결 해제를 요청하며 콜백 오류는 무시한다.
     */
    public final void logout(Context context) {
        // Unlinks the app from the Kakao account, and any error in the callback is dropped.
        UserApiClient.Companion.getInstance().unlink(com.bratalia.pocketdols.login.KakaoLogin::ignoreLogoutError);
    }

    /** 컴패니언 인스턴스다. */
    public static final KakaoLogin.KakaoLoginCompanion companion = new KakaoLogin.KakaoLoginCompanion(null);

    public static final class KakaoLoginCompanion {
        private KakaoLoginCompanion() {
        }

        public KakaoLoginCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }


}
