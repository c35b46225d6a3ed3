// Stand-in for the legacy Naver ID Login SDK's error codes (com.naver.nid:naveridlogin-android-sdk,
// not served by the registry): the codes this stand-in reports.
package com.nhn.android.naverlogin.data;

public enum OAuthErrorCode {
    NONE(""),
    CLIENT_USER_CANCEL("user_cancel");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
