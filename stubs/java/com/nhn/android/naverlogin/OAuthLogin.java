// Stand-in for the legacy Naver ID Login SDK (com.naver.nid:naveridlogin-android-sdk, not served by
// the registry). Sign-in services are not rebuilt: a login ends as cancelled by the user, so no
// access token is ever held; logout clears what it keeps.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.naverlogin.data.OAuthErrorCode;

public final class OAuthLogin {
    private static final OAuthLogin INSTANCE = new OAuthLogin();
    private String clientName;
    private String accessToken;
    private OAuthErrorCode lastError = OAuthErrorCode.NONE;

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientName = clientName;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        accessToken = null;
        lastError = OAuthErrorCode.CLIENT_USER_CANCEL;
        handler.run(false);
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastError;
    }

    public String getLastErrorDesc(Context context) {
        return lastError == OAuthErrorCode.NONE ? "" : "Naver login is not available: " + lastError.getCode();
    }

    public void logout(Context context) {
        accessToken = null;
    }

    public boolean logoutAndDeleteToken(Context context) {
        accessToken = null;
        lastError = OAuthErrorCode.NONE;
        return true;
    }
}
