package model;

import com.google.gson.JsonObject;

/**
 * An accepted login reply, as the login listener receives it.
 */
public final class LoginResult {
    private final JsonObject data;

    public LoginResult(JsonObject data) {
        this.data = data;
    }

    public JsonObject getData() {
        return data;
    }
}
