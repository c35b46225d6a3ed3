package callback;

import com.google.gson.JsonObject;

import model.LoginResult;

/**
 * Receives the outcome of a social login (LoginPresenter.setListener): the server's accepted
 * reply, or its rejected reply (errorcode, msg).
 */
public interface LoginResultListener {
    void onResponse(LoginResult result);

    void onFailure(JsonObject errBody);
}
