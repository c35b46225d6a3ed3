// Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth).
package com.google.firebase.auth;

public interface FirebaseUser {
    String getUid();
}
