// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served by the
// registry). Sign-in services are not rebuilt here: nobody is ever signed in to Firebase, so
// signOut only logs and a sign-in with a credential fails.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
        Log.d("FirebaseAuth", "signOut: not signed in");
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new IllegalStateException("Firebase sign-in is not available"));
    }
}
