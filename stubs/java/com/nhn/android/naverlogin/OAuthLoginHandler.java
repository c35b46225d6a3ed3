// Stand-in for the legacy Naver ID Login SDK's result handler (com.naver.nid:naveridlogin-android-sdk,
// not served by the registry): told whether the login succeeded.
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
