/*
 * Reads the first entry of the type's c() list and passes it to a static helper.
 */
package serialization.json;

import Nb.l_2;

public abstract class ContentAdapterKt {
    public static final Xa.a_2 adapt(Xa.a_2 typeInfo) {
        l_2 type = typeInfo.a();
        android.support.v4.media.session.b_2.a(type.c().get(0));
        throw null;
    }
}
