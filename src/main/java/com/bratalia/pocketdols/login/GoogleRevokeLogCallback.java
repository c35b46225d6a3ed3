package com.bratalia.pocketdols.login;

import kotlin.jvm.internal.Intrinsics;
import log.Logger;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/** 구글 API 요청의 결과 상태를 로그로만 출력하는 콜백 구현이다. */
    final class GoogleRevokeLogCallback implements ResultCallback {
        public static final GoogleRevokeLogCallback INSTANCE = new GoogleRevokeLogCallback();

        private GoogleRevokeLogCallback() {
        }

        /** 콜백 결과를 Status로 받아 로그에 남긴다. */
        @Override
        public void onResult(Result status) {
        logStatus((Status) status);

    }

        /** 결과 상태를 로그에 남긴다. */
        public final void logStatus(final Status status) {
            Intrinsics.checkNotNullParameter(status, "status");
            Logger.INSTANCE.log("DEV0001_TEST_GOOGLE status = " + status);
        }

    }
