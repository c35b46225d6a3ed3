/*
 * Builds one shared default Json configuration and installs a Json format plus content type on a
 * Pa.a_2 target through Qa.d_2.a. The defaults variant chooses, field by field, between caller
 * values and built-in defaults before delegating.
 */
package serialization.json;

import hc.q_2;

import rb.N_2;

public abstract class JsonContentNegotiation {
    /**
     * Created once when the class loads, so every caller that asks for the default shares this one
     * instance.
     */
    private static final hc.c_2 defaultJson = q_2.b(null, JsonContentNegotiation::configureDefaultJson, 1, null);

    private static final N_2 configureDefaultJson(hc.f_2 builder) {
        builder.e(true);
        builder.g(true);
        builder.c(true);
        builder.d(true);
        builder.h(false);
        builder.i(false);
        return N_2.a;
    }

    public static void configureJson(Pa.a_2 pa, hc.c_2 json, Na.c_2 contentType) {
        Qa.d_2.a(pa, contentType, json);
    }

    // bit 1: 기본 json 사용, bit 2: 기본 content type 사용
    public static void configureJsonWithDefaults(Pa.a_2 pa, hc.c_2 json, Na.c_2 contentType, int defaultsMask, Object unused) {
        // For example, mask 2 keeps the caller's json but replaces contentType, and mask 0 passes
        // both arguments through unchanged.
        configureJson(pa, (defaultsMask & 1) != 0 ? defaultJson : json, (defaultsMask & 2) != 0 ? Na.c_2.a_2.a.a() : contentType);
    }
}
