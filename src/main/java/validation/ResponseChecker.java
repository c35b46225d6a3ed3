package validation;

import com.google.gson.JsonObject;

import app.layout.JsonUtils;

/**
 * Tells an accepted server reply from a rejected one: a rejected reply carries a non-zero
 * "errorcode" (with a "msg" to show); a missing reply is not accepted.
 */
public final class ResponseChecker {
    public static final ResponseChecker INSTANCE = new ResponseChecker();

    private ResponseChecker() {
    }

    public final boolean isValid(JsonObject json) {
        return json != null && JsonUtils.getInt(json, "errorcode", 0) == 0;
    }
}
