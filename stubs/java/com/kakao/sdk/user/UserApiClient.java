// Stand-in for the Kakao SDK's UserApiClient (com.kakao.sdk:v2-user, served only from Kakao's own
// repository, not reachable here). Sign-in services are not rebuilt: KakaoTalk is never installed,
// an account login ends as cancelled (no token, an error), logout and unlink succeed at once.
package com.kakao.sdk.user;

import android.content.Context;

import com.kakao.sdk.auth.model.OAuthToken;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class UserApiClient {
    public static final Companion Companion = new Companion();
    private static final UserApiClient INSTANCE = new UserApiClient();

    public static final class Companion {
        public UserApiClient getInstance() {
            return INSTANCE;
        }
    }

    public boolean isKakaoTalkLoginAvailable(Context context) {
        return false;
    }

    public void loginWithKakaoTalk(Context context, int requestCode, String nonce, List<String> channelPublicIds,
                                   Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        callback.invoke(null, new IllegalStateException("KakaoTalk is not installed"));
    }

    public void loginWithKakaoAccount(Context context, List<?> prompts, String loginHint, String nonce,
                                      Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        callback.invoke(null, new IllegalStateException("Kakao login cancelled"));
    }

    public void logout(Function1<? super Throwable, Unit> callback) {
        callback.invoke(null);
    }

    public void unlink(Function1<? super Throwable, Unit> callback) {
        callback.invoke(null);
    }
}
