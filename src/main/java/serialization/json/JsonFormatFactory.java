/*
 * Returns an Ra.e_2 wrapping the format when it is an hc.c_2, otherwise null.
 */
package serialization.json;

import cc.g_2;

public final class JsonFormatFactory implements Qa.f_2 {
    @Override
    public Qa.e_2 a(g_2 format) {
        if (!(format instanceof hc.c_2)) return null;
        final hc.c_2 json = (hc.c_2)format;
      return new Ra.e_2(json);
    }
}
