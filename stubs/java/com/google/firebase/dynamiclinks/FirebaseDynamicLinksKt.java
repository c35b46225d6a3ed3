// Stand-in for Firebase Dynamic Links (not served here); see FirebaseDynamicLinks.java.
package com.google.firebase.dynamiclinks;

import com.google.firebase.Firebase;

/** Stand-in for Firebase Dynamic Links' Kotlin accessor Firebase.dynamicLinks (see FirebaseDynamicLinks). */
public final class FirebaseDynamicLinksKt {
    private FirebaseDynamicLinksKt() {
    }

    public static FirebaseDynamicLinks getDynamicLinks(Firebase firebase) {
        return FirebaseDynamicLinks.getInstance();
    }
}
