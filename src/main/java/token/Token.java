/*
 * Wraps one string value, and equality, hash and text form depend only on that string.
 */
package token;

import com.google.android.gms.common.internal.Objects;

public class Token {
    private String value;

    public Token(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Token)) {
            return false;
        }

        Token other = (Token) o;
        // Null-safe: two tokens whose values are both null are equal.
        return Objects.equal(value, other.value);
    }

    @Override
    public int hashCode() {
        // Equal values give equal hashes, which keeps hash-based collections consistent with
        // equals.
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("token", value)
                .toString();
    }
}
