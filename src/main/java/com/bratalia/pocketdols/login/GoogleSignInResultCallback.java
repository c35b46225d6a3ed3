package com.bratalia.pocketdols.login;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/** 구글 API 요청 결과를 받아 GoogleLogin의 후속 처리로 이어준다. */
    final class GoogleSignInResultCallback implements ResultCallback {
        /** 후속 처리를 위임할 GoogleLogin 인스턴스를 보관한다. */
        final GoogleLogin googleLogin;

        /** 콜백 결과를 Status로 받아 처리한다. */
        @Override
        public void onResult(Result result) {
            handleResult((Status) result);
        }
        /** GoogleLogin의 후속 처리를 호출한다. */
        public final void handleResult(final Status t) {
            Intrinsics.checkNotNullParameter(t, "");
            googleLogin.getAuthState();
        }

    GoogleSignInResultCallback(com.bratalia.pocketdols.login.GoogleLogin googleLogin) {
        super();
        this.googleLogin = googleLogin;
    }
}
