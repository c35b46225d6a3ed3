/*
 * Drives Google sign-in for a LoginPresenter. The constructor builds a GoogleApiClient tied to the
 * activity's lifecycle and keeps the FirebaseAuth instance. startLogin opens the sign-in screen
 * and sends a successful account's ID token to loginOnUiThread with the "GOOGLE" tag. onAuthResult
 * signs out of Firebase and Google and then calls getAuthState, while signOut revokes Google
 * access. When the client is not connected, both sign-out paths connect first and wait for
 * onConnected before calling the Sign-In API; results come back through ResultCallback objects,
 * two of which only log the status.
 */
package com.bratalia.pocketdols.login;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import callback.AuthState;
import callback.LoginResultListener;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import kotlin.Unit;

import app.ui.recycler.BaseActivity;


/**
 * 구글 로그인 Presenter. LoginPresenter를 확장하여 구글 OAuth 흐름을 처리한다.
 * [역할] act Activity 컨텍스트로 구글 로그인 플로우를 처리한다.
 */
public final class GoogleLogin extends com.bratalia.pocketdols.login.LoginPresenter {
    /** Firebase 인증 인스턴스와 구글 API 클라이언트를 보관한다. */
    private final FirebaseAuth firebaseAuth;
    /**
     * Created once in the constructor; each sign-out and revoke call checks isConnected on it
     * before using it.
     */
    private final GoogleApiClient googleApiClient;
    /** 구글 API 연결 실패 콜백을 람다로 처리한다. */
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = result -> {
        // Runs when the client cannot connect: the result is logged and a short toast is shown on
        // the presenter's activity.
        Log.d("LoginGoogle", "onConnectionFailed:" + result);
        Toast.makeText(getActivity(), "Google Play Services error.", Toast.LENGTH_SHORT).show();
    };

    /**
     * act Activity 컨텍스트로 구글 로그인 플로우를 처리한다.
     */
    public GoogleLogin(BaseActivity act) {
        // super(act) runs first, so getActivity() works below, and the connectionFailedListener
        // field initializer has already run before the client is built with it.
        super(act);
        // Asks for an ID token and the email scope; startLogin later reads the ID token from the
        // signed-in account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("")
                .requestEmail()
                .build();

        // 구글 로그인을 처리하기 위한 호출
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(),connectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Kept so onAuthResult can sign out of Firebase before the Google sign-out starts.
        firebaseAuth = FirebaseAuth.getInstance();


    }

    @Override
    public void onAuthResult(AuthState authState) {
        // The base handling runs before any sign-out begins.
        super.onAuthResult(authState);
        // Firebase is signed out at once; the disconnected branch signs out again inside
        // onConnected.
        firebaseAuth.signOut();

        // Google sign-out needs a connected client, so a disconnected one is connected first and
        // the sign-out waits for onConnected.
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
            googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(final Bundle connectionHint) {
                    FirebaseAuth.getInstance().signOut();
                    if (googleApiClient.isConnected()) {
                        // When the sign-out finishes, GoogleSignInResultCallback calls
                        // getAuthState on this presenter, the same final step as the connected
                        // branch.
                        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new GoogleSignInResultCallback(GoogleLogin.this));
                    }
                }

                @Override
                public void onConnectionSuspended(final int cause) {
                    Log.d("LoginGoogle", "Google API Client Connection Suspended");
                }
            });
        } else {
            // Already connected: sign out now; the inline callback also ends in getAuthState.
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback(){
                @Override
                public void onResult(final Result result) {
                    handleResult((Status) result);
                }
                public final void handleResult(final Status t) {
                    Intrinsics.checkNotNullParameter(t, "");
                    getAuthState();
                }
            });
        }
    }


    /**
     * 구글 로그인 화면을 열고 결과를 콜백으로 전달한다.
     */
    public final void startLogin(LoginResultListener pickerResultListener) {
        Intrinsics.checkNotNullParameter(pickerResultListener, "");
        // The listener is stored before the sign-in screen opens, so it is in place when the
        // result arrives.
        setListener(pickerResultListener);
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);

        final BaseActivity main = getActivity();
        // The sign-in intent goes through the activity's result helper under the request key
        // "9001"; the lambda receives the returned Intent.
        main.runActResult(signInIntent,"9001",null,(requestCode, resultCode, data)->{
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // Only a successful result continues; otherwise the lambda returns without calling the
            // listener.
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                BaseActivity main1 = getActivity();
                Intrinsics.checkNotNull(main1);
                // Passes the account's ID token on under the "GOOGLE" tag.
                loginOnUiThread(main1,"GOOGLE",acct.getIdToken());
            }

            // Unit.INSTANCE satisfies the Kotlin function type the result helper expects.
            return Unit.INSTANCE;
        });
    }


    /**
     * 구글 API 클라이언트가 연결되어 있지 않으면 연결한 뒤 요청을 보내고, 결과 상태를 로그로 남긴다.
     */
    public final void signOut(Context context) {
        // Revokes Google access instead of only signing out; a disconnected client is connected
        // first, and only that path also signs out of Firebase.
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
            googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(final Bundle connectionHint) {
                    FirebaseAuth.getInstance().signOut();
                    if (googleApiClient.isConnected()) {
                        // The revoke result is only logged.
                        Auth.GoogleSignInApi.revokeAccess(googleApiClient)
                                .setResultCallback(GoogleSignOutLogCallback.INSTANCE);
                    }
                }

                @Override
                public void onConnectionSuspended(final int cause) {
                    Log.d("LoginGoogle", "Google API Client Connection Suspended");
                }
            });
        } else {
            // Already connected: revoke at once; GoogleRevokeLogCallback logs the result.
            Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(GoogleRevokeLogCallback.INSTANCE);
        }
    }

    /** 컴패니언 인스턴스다. */
    public static final GoogleLogin.GoogleLoginCompanion companion = new GoogleLogin.GoogleLoginCompanion(null);

    /**
     * Has no members; it exists only as the static companion instance.
     */
    public static final class GoogleLoginCompanion {
        private GoogleLoginCompanion() {
        }

        public GoogleLoginCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }


}
