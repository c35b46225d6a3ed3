/*
 * Supplies the client construction step for the Play services API framework: it builds a new a1_2
 * from the given context, looper, both callback objects and settings, and ignores options.
 */
package app.gms.support;

import android.content.Context;
import android.os.Looper;

import wearable.listener.a1_2;

final class ClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 buildClient(Context context, Looper looper,
            com.google.android.gms.common.internal.e_2 settings, Object options,
            com.google.android.gms.common.api.g_2.b_2 callbacks, com.google.android.gms.common.api.g_2.c_2 listener) {
        return new a1_2(context, looper, callbacks, listener, settings);
    }
}
