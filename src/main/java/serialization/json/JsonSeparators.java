/*
 * Precomputes the bytes for "[", "]" and "," in one charset, so callers can reuse them instead of
 * encoding on every write.
 */
package serialization.json;

import Pb.d_2;
import Pb.q_2;

import java.nio.charset.Charset;

final class JsonSeparators {

    /**
     * The getters return these stored arrays, not copies, so a caller that modifies one changes
     * every later use of this instance.
     */
    private final byte[] comma;
    private final byte[] openBracket;
    private final byte[] closeBracket;


    public JsonSeparators(Charset charset) {
        // When the charset equals d_2.b, q_2.u supplies the bytes. Any other charset encodes the
        // one-character string (range 0 to 1) with a fresh encoder for each separator.
        this.openBracket = (charset.equals(d_2.b)
                ? q_2.u("[")
                : Za.a_2.g(charset.newEncoder(), "[", 0, 1));
        this.closeBracket = (charset.equals(d_2.b)
                ? q_2.u("]")
                : Za.a_2.g(charset.newEncoder(), "]", 0, 1));
        this.comma = (charset.equals(d_2.b)
                ? q_2.u(",")
                : Za.a_2.g(charset.newEncoder(), ",", 0, 1));
    }

    public final byte[] getOpenBracket() {
        return this.openBracket;
    }

    public final byte[] getCloseBracket() {
        return this.closeBracket;
    }

    public final byte[] getComma() {
        return this.comma;
    }
}
