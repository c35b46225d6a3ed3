package token;

import com.google.android.gms.common.internal.n_2;

/**
 * Equality and hash depend only on the wrapped string, so tokens with the same value behave as the
 * same map key.
 */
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
        // Also returns false for null.
        if (!(o instanceof Token)) {
            return false;
        }

        Token other = (Token) o;
        return n_2.b(value, other.value);
    }

    @Override
    public int hashCode() {
        return n_2.c(value);
    }

    @Override
    public String toString() {
        return n_2.d(this)
                .a("token", value)
                .toString();
    }
}
