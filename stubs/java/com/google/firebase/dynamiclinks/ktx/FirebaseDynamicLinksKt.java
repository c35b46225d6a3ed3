// Stand-in for Firebase Dynamic Links (not served here); see FirebaseDynamicLinks.java.
package com.google.firebase.dynamiclinks.ktx;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.ktx.Firebase;

/** Stand-in for Firebase Dynamic Links' KTX accessor Firebase.dynamicLinks (see FirebaseDynamicLinks). */
public final class FirebaseDynamicLinksKt {
    private FirebaseDynamicLinksKt() {
    }

    public static FirebaseDynamicLinks getDynamicLinks(Firebase firebase) {
        return FirebaseDynamicLinks.getInstance();
    }
}
