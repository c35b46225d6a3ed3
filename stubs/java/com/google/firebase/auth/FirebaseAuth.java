// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served by the
// registry). Sign-in services are not rebuilt here: nobody is ever signed in to Firebase, so
// signOut only logs.
package com.google.firebase.auth;

import android.util.Log;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
        Log.d("FirebaseAuth", "signOut: not signed in");
    }
}
