// Stand-in for Firebase Authentication's EmailAuthProvider (see FirebaseAuth).
package com.google.firebase.auth;

public final class EmailAuthProvider {
    public static final String PROVIDER_ID = "password";

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        // Ignores email and password, unlike the library.
        return new AuthCredential(PROVIDER_ID);
    }
}
