/*
 * Runs the sign-in screen. Email sign-in checks the fields, sends them with device and push data
 * to MemberService.login, and on the onBody hook stores the user, the auto-login choice and the
 * tokens, then finishes with RESULT_OK and posts a Login event. Social sign-in buttons appear only
 * when the sns_login_yn flags in AppConfig say yes. Each sets loginType and starts its provider
 * with the shared loginCallback, which either finishes the activity or, on error code 1013, opens
 * ActSignup. The forgot-password flow checks the email and asks for confirmation before calling
 * findPassword.
 */
package com.bratalia.pocketdols.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.FormFieldsBinding;
import app.bottomsheet.DialogCallback;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.layout.DialogHelper;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.widget.InputStyler;
import app.ui.recycler.ViewUtils;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.fcm.FCMService;
import network.ApiCallback;
import event.SharedBus;
import kotlin.Unit;
import model.LoginResult;
import callback.LoginResultListener;
import app.ui.recycler.BaseActivity;

/**
 * Handles clicks for every button on the form itself, with one onClick dispatching by view
 * identity rather than a listener per button.
 */
public final class ActLogin extends BaseActivity implements View.OnClickListener {
    // 3: google, 1: kakao, 4: naver
    private int loginType = -1;
    /**
     * The provider fields stay null unless onCreate found the matching flag enabled.
     */
    public GoogleLogin mLoginGoogle;
    public KakaoLogin mLoginKakao;
    public NaverLogin mLoginNaver;
    /**
     * Set in onCreate, so getBinding returns null before that.
     */
    public FormFieldsBinding binding;

    @Override
    public void onClick(View v) {
        // Branches compare the clicked view by reference. The three social icons get this listener
        // only when their provider was created, so their provider fields are non-null whenever
        // those branches run.
        if (v == getBinding().hintText) {
            attemptLogin();
        } else if (v == getBinding().errorText) {
            Intent i = new Intent(this, ActSignup.class);
            startActivity(i);
        } else if (v == getBinding().titleText) {
            showForgotPasswordPopup();
        } else if (v == getBinding().clearEmailIcon) {
            // loginType is recorded before the provider starts, so onFailure can hand its name to
            // ActSignup.
            loginType = 3;
            mLoginGoogle.startLogin(loginCallback);
        } else if (v == getBinding().showPasswordIcon) {
            loginType = 1;
            mLoginKakao.isAvailable();
            mLoginKakao.startLogin(loginCallback);
        } else if (v == getBinding().clearPasswordIcon) {
            loginType = 4;
            mLoginNaver.startLogin(loginCallback);
        }
    }

    /**
     * One listener serves all three social providers, so it reads loginType to know which one
     * answered.
     */
    private final LoginResultListener loginCallback = new LoginResultListener() {
        @Override
        public void onResponse(LoginResult result) {
            // If the session is not logged in after the provider responds, nothing happens and the
            // screen stays open.
            if( LoginPresenter.UserSession.isLoggedIn(ActLogin.this) ) {
                String popupMsg = null;
                // msg defaults to "", so a null result, null data or a missing msg all lead to the
                // empty case and an immediate finish.
                if (result != null && result.getData() != null) {
                    popupMsg = JsonUtils.instance.getString(result.getData(), "msg", "");
                }

                if (TextUtils.isEmpty(popupMsg)) {
                    ActLogin.this.setResult(RESULT_OK);
                    ActLogin.this.finish();
                } else {
                    ConfirmDialog dialog =
                            new ImageDialog()
                                    .setMessage(popupMsg)
                                    .setConfirmText(getString(R.string.confirm))
                                    .setCancelable2(false);
                    // Confirm and cancel end the same way, so the dialog only shows the server
                    // message before closing with RESULT_OK.
                    dialog.setCallback(new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ActLogin.this.setResult(RESULT_OK);
                            ActLogin.this.finish();
                        }

                        @Override
                        public void onCancel() {
                            ActLogin.this.setResult(RESULT_OK);
                            ActLogin.this.finish();
                        }
                    });

                    dialog.show(getSupportFragmentManager(), "net_msg_popup");
                }
            }
        }

        @Override
        public void onFailure(JsonObject errBody) {
            // A missing errorcode becomes -1, which falls through to the generic message branch.
            int errorCode = JsonUtils.instance.getInt(errBody, "errorcode", -1);
            // On 1013 the user goes to ActSignup with the provider name and the whole error body
            // as a JSON string under EXTRA_JSON.
            if (errorCode == 1013) {
                Intent i = new Intent(ActLogin.this, ActSignup.class);
                i.putExtra(ActSignup.Companion.getSignupTypeExtraKey(), LoginPresenter.UserSession.loginTypeName(loginType));
                i.putExtra("EXTRA_JSON", String.valueOf(errBody));

                // When ActSignup returns, this screen closes only if the user is now logged in;
                // otherwise it stays open for another try. The lambda returns Unit.INSTANCE
                // because runActResult expects a Kotlin function type.
                ActLogin bas = ActLogin.this;
                bas.runActResult(i, "ActSignup", null,
                        (code, resultCode, data) -> {
                            if( LoginPresenter.UserSession.isLoggedIn(bas) ) {
                                bas.setResult(RESULT_OK);
                                bas.finish();
                            }

                            return Unit.INSTANCE;
                        }
                );
            } else {
                // Any other failure shows the server msg, defaulting to an empty string.
                showMessage(JsonUtils.instance.getString(errBody, "msg", ""), "network_popup");
            }
        }
    };

    private void showForgotPasswordPopup() {
        // An empty email shows an instruction dialog instead of sending a request.
        if (TextUtils.isEmpty(getBinding().emailInput.getText())) {
            new ImageDialog()
                    .setMessage(getString(R.string.find_signin_info))
                    .setConfirmText(getString(android.R.string.ok))
                    .setCancelable2(false)
                    .show(getSupportFragmentManager(), "signin_email_input_popup");
            return;
        }

        // A malformed email only shows a toast, and no dialog or request follows.
        if (!ViewUtils.isValidEmail(String.valueOf(getBinding().emailInput.getText()))) {
            DialogHelper.instance.showToastResource(CApp.Companion.getApp(), R.string.invalid_email_address);
            return;
        }

        // The request is sent only after the user confirms here. Cancelling does nothing more.
        ConfirmDialog dialog =
                new ImageDialog()
                        .setMessage(getString(R.string.sure_find_pw))
                        .setConfirmText(getString(R.string.send_email))
                        .setCancelText(getString(R.string.cancel))
                        .setCancelable2(false);

        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                // The loading indicator is shown before the request is queued. Both response hooks
                // below show a dialog.
                showLoading();

                RetrofitClient.INSTANCE.createApi(ApiConfig.MemberService.class)
                        .findPassword(LanguageBroadcastReceiver.Companion.getLanguage(), String.valueOf(getBinding().emailInput.getText()))
                        .enqueue(new ApiCallback(ActLogin.this) {
                            @Override
                            protected void onSuccess(JsonObject obj) {
                                // The onSuccess hook shows the server msg, while onBody shows the
                                // fixed find_pw_message text.
                                showMessage(JsonUtils.instance.getString(obj, "msg", ""), "signin_popup");
                            }

                            @Override
                            protected void onBody(JsonObject obj) {
                                new ImageDialog()
                                        .setMessage(getString(R.string.find_pw_message))
                                        .setConfirmText(getString(android.R.string.ok))
                                        .setCancelable2(false)
                                        .show(getSupportFragmentManager(), "signin_forgot_popup");
                            }
                        });
            }
        });

        // Uses the same "signin_forgot_popup" tag as the result dialog shown from onBody.
        dialog.show(getSupportFragmentManager(), "signin_forgot_popup");
    }

    private void attemptLogin() {
        // Checks run in order and stop at the first failure: empty email gives a popup, a
        // malformed email or empty password gives a toast.
        if (TextUtils.isEmpty(getBinding().emailInput.getText())) {
            String message = getString(R.string.input_email_address);
            showMessage(message, "login_empty_popup");
            return;
        }
        if (!ViewUtils.isValidEmail(String.valueOf(getBinding().emailInput.getText()))) {
            DialogHelper.instance.showToastResource(CApp.Companion.getApp(), R.string.invalid_email_address);
            return;
        }
        if (TextUtils.isEmpty(getBinding().passwordInput.getText())) {
            DialogHelper.instance.showToastResource(CApp.Companion.getApp(), R.string.input_password);
            return;
        }

        // The login button is disabled for 1000 ms, which keeps quick repeated taps from queuing
        // duplicate login requests.
        ViewUtils.disableTemporarily(getBinding().hintText, 1000);

        // Arguments in order: email, password, the platform "android", the SDK level as text (for
        // example "34"), device key, share UUID, push token, app code "POCKETDOLS", current
        // language and app package.
        RetrofitClient.INSTANCE.createApi(ApiConfig.MemberService.class)
                .login(String.valueOf(getBinding().emailInput.getText()),
                        String.valueOf(getBinding().passwordInput.getText()),
                        "android",
                        String.valueOf(Build.VERSION.SDK_INT),
                        CApp.Companion.getDeviceKey(),
                        CApp.Companion.getShareUuid(),
                        FCMService.pushTokenStore.getPushToken(),
                        "POCKETDOLS",
                        LanguageBroadcastReceiver.Companion.getLanguage(),
                        CApp.Companion.getAppPackage()
                )
                .enqueue(new ApiCallback(this) {
                    @Override
                    protected void onSuccess(JsonObject obj) {
                        showMessage(JsonUtils.instance.getString(obj, "msg", ""), "login_network_popup");
                    }

                    @Override
                    protected void onBody(JsonObject obj) {
                        // The "me" object from the response is stored as the user's info.
                        LoginPresenter.UserSession.saveUserInfo(JsonUtils.instance.getJsonObject(obj, "me"));

                        // The remember checkbox becomes the stored auto-login flag, which onCreate
                        // reads back the next time the screen opens.
                        LoginPresenter.UserSession.setAutoLogin(CApp.Companion.getApp(), getBinding().rememberCheckBox.isChecked());
                        LoginPresenter.UserSession.saveUserTokens(CApp.Companion.getApp(), obj);

                        // finish() does not end this method, so the Login event below is still
                        // posted after the result is set.
                        setResult(RESULT_OK);
                        finish();

                        SharedBus.instance.post(new SharedBus.Login());
                    }
                });
    }

    @Override
    protected void onCreate(android.os.Bundle savedState) {
        super.onCreate(savedState);

        // The binding must be set before anything calls getBinding, since every view lookup goes
        // through it.
        setBinding(FormFieldsBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
        viewInset(getBinding().getRoot());

        ToolbarView.FACTORY.create(this).setTitleRes(R.string.signin);

        // Styler
        InputStyler styler = InputStyler.instance;
        styler.applyInputStyle(this, getBinding().emailInput);
        styler.applyInputStyle(this, getBinding().passwordInput);

        // OR-ing the underline flag keeps the text's existing paint flags.
        getBinding().titleText.setPaintFlags(getBinding().titleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The checkbox starts from the stored auto-login setting.
        getBinding().rememberCheckBox.setChecked(LoginPresenter.UserSession.isAutoLogin(CApp.Companion.getApp()));

        getBinding().hintText.setOnClickListener(this);
        getBinding().errorText.setOnClickListener(this);
        getBinding().titleText.setOnClickListener(this);

        styler.applyInputStyle(this, getBinding().rememberCheckBox);

        // getYesNoBoolean defaults to false, so a missing sns_login_yn object or a missing
        // provider key hides that button.
        JsonObject snsItem = AppConfig.INSTANCE.getServices();
        JsonObject enabledItem = JsonUtils.instance.getJsonObject(snsItem, "sns_login_yn");

        // The provider object and the click listener are both created only when the flag is on. A
        // hidden button therefore never reaches the onClick branch that uses a null provider.
        if( JsonUtils.instance.getYesNoBoolean(enabledItem, "google", false)) {
            mLoginGoogle = new GoogleLogin(this);
            getBinding().clearEmailIcon.setVisibility(View.VISIBLE);
            getBinding().clearEmailIcon.setOnClickListener(this);
        }else{
            getBinding().clearEmailIcon.setVisibility(View.GONE);
        }

        if( JsonUtils.instance.getYesNoBoolean(enabledItem, "kakao", false)) {
            mLoginKakao = new KakaoLogin(this);
            getBinding().showPasswordIcon.setVisibility(View.VISIBLE);
            getBinding().showPasswordIcon.setOnClickListener(this);
        }else{
            getBinding().showPasswordIcon.setVisibility(View.GONE);
        }

        if( JsonUtils.instance.getYesNoBoolean(enabledItem, "naver", false)) {
            mLoginNaver = new NaverLogin(this);
            getBinding().clearPasswordIcon.setVisibility(View.VISIBLE);
            getBinding().clearPasswordIcon.setOnClickListener(this);
        }else{
            getBinding().clearPasswordIcon.setVisibility(View.GONE);
        }
    }

    /**
     * These accessors expose the binding and the three provider fields; the providers may be null
     * when disabled.
     */
    public final FormFieldsBinding getBinding() {
        return binding;
    }

    public final GoogleLogin getMLoginGoogle() {
        return mLoginGoogle;
    }

    public final KakaoLogin getMLoginKakao() {
        return mLoginKakao;
    }

    public final NaverLogin getMLoginNaver() {
        return mLoginNaver;
    }

    public final void setBinding(FormFieldsBinding binding) {
        this.binding = binding;
    }

    public final void setMLoginGoogle(GoogleLogin mLoginGoogle) {
        this.mLoginGoogle = mLoginGoogle;
    }

    public final void setMLoginKakao(KakaoLogin mLoginKakao) {
        this.mLoginKakao = mLoginKakao;
    }

    public final void setMLoginNaver(NaverLogin mLoginNaver) {
        this.mLoginNaver = mLoginNaver;
    }
}
