// Stand-in for the Kakao SDK's token (com.kakao.sdk:v2-user, served only from Kakao's own
// repository, not reachable here): the access token a Kakao login hands back.
package com.kakao.sdk.auth.model;

public final class OAuthToken {
    private final String accessToken;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
