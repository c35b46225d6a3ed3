/*
 * Runs the signup screen: the user enters an email, a nickname, a password typed twice and an
 * optional code, ticks the agreement boxes, and the form is sent to the server. The nickname must
 * pass a server check first, and the `nicknameChecked` flag links these steps. A successful
 * nickname check sets it, while editing the nickname or a failed check clears it, and
 * `submitSignup` refuses to send while it is false. The two policy buttons fetch the text of the
 * chosen policy and show it in a slide-up dialog. After a successful signup, closing the dialog
 * returns RESULT_OK to the caller and finishes the screen.
 */
package com.bratalia.pocketdols.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.dialog.CommonDialog;
import com.bratalia.pocket.lib.dialog.CloseListener;
import com.bratalia.pocket.lib.dialog.DlgSlideUpDetail;
import com.bratalia.pocket.lib.utils.JsonUtils;
import com.bratalia.pocket.lib.utils.ToastUtils;
import com.bratalia.pocket.lib.utils.ViewUtil;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.base.BaseActivity;
import com.bratalia.pocketdols.network.ApiClient;
import com.bratalia.pocketdols.network.api.ApiService;
import com.bratalia.pocketdols.network.callback.ApiCallback;
import com.bratalia.pocketdols.ui.ActionBarHelper;

import e.d.c.o;

public class ActSignup extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.act_signup_layout) LinearLayout act_signup_layout;
    @BindView(R.id.act_signup_anchor02) TextInputLayout act_signup_anchor02;
    @BindView(R.id.act_signup_id_et) TextInputEditText act_signup_id_et;

    @BindView(R.id.act_signup_anchor03) TextInputLayout act_signup_anchor03;
    @BindView(R.id.act_signup_nickname_et) TextInputEditText act_signup_nickname_et;
    @BindView(R.id.act_signup_nickname_chk_btn) EnhancedTextView act_signup_nickname_chk_btn;

    @BindView(R.id.act_signup_anchor04) TextInputLayout act_signup_anchor04;
    @BindView(R.id.act_signup_pw_et) TextInputEditText act_signup_pw_et;

    @BindView(R.id.act_signup_anchor05) TextInputLayout act_signup_anchor05;
    @BindView(R.id.act_signup_pw_re_et) TextInputEditText act_signup_pw_re_et;

    @BindView(R.id.act_signup_anchor06) TextInputLayout act_signup_anchor06;
    @BindView(R.id.act_signup_code_et) TextInputEditText act_signup_code_et;

    @BindView(R.id.act_signup_term_chk) CheckBox act_signup_term_chk;
    @BindView(R.id.act_signup_term_show_btn) EnhancedTextView act_signup_term_show_btn;

    @BindView(R.id.act_signup_privacy_chk) CheckBox act_signup_privacy_chk;
    @BindView(R.id.act_signup_privacy_show_btn) EnhancedTextView act_signup_privacy_show_btn;

    @BindView(R.id.act_signup_14_older_chk) CheckBox act_signup_14_older_chk;

    @BindView(R.id.act_login_singup_btn) EnhancedTextView act_login_singup_btn;

    /**
     * True only after the server accepted the nickname that is currently in the field. The text
     * watcher resets it on every edit, and `submitSignup` reads it as a precondition.
     */
    private boolean nicknameChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_singup);
        ButterKnife.bind(this);

        ActionBarHelper.with(this).setTitle(R.string.signup);

        e.f.a.a.b.g(this, act_signup_id_et);
        e.f.a.a.b.g(this, act_signup_nickname_et);
        e.f.a.a.b.g(this, act_signup_pw_et);
        e.f.a.a.b.g(this, act_signup_pw_re_et);
        e.f.a.a.b.g(this, act_signup_code_et);

        act_signup_term_show_btn.setPaintFlags(act_signup_term_show_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        act_signup_privacy_show_btn.setPaintFlags(act_signup_privacy_show_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        act_signup_nickname_chk_btn.setOnClickListener(this);
        act_signup_term_show_btn.setOnClickListener(this);
        act_signup_privacy_show_btn.setOnClickListener(this);
        act_login_singup_btn.setOnClickListener(this);

        act_signup_nickname_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check button is selected only while the nickname field has text, and its
                // label goes back to the unchecked prompt.
                act_signup_nickname_chk_btn.setSelected(!TextUtils.isEmpty(charSequence));
                act_signup_nickname_chk_btn.setText(R.string.nickname_dup_chk);
                // Any edit, even one that restores the old text, clears a previous check, so the
                // user must check the nickname again before submitting.
                nicknameChecked = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The age checkbox is shown only when the device locale's country is KR, compared without
        // regard to case. `submitSignup` tests the box only while it is visible, so on other
        // locales no age confirmation is needed.
        if ("KR".equalsIgnoreCase(getResources().getConfiguration().locale.getCountry())) {
            act_signup_14_older_chk.setVisibility(View.VISIBLE);
        } else {
            act_signup_14_older_chk.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        ViewUtil.preventDoubleClick(view, 1000);

        // Clicks are dispatched by comparing the view with the bound fields. Both policy buttons
        // go to `showPolicy`, which tells them apart again.
        if (view == act_signup_nickname_chk_btn) {
            checkNickname();
        } else if (view == act_signup_term_show_btn) {
            showPolicy(view);
        } else if (view == act_signup_privacy_show_btn) {
            showPolicy(view);
        } else if (view == act_login_singup_btn) {
            submitSignup();
        }
    }

    /**
     * Validates the nickname on the device before asking the server. An empty field or one longer
     * than 12 characters only shows a toast; for example, a 13-character name sends no request.
     * The text is captured in `nick` so the reply can be matched against the field later.
     */
    private void checkNickname() {
        if (TextUtils.isEmpty(act_signup_nickname_et.getText())) {
            ToastUtils.showToast(CApp.getContext(), R.string.nickname_empty_msg);
            return;
        }
        if(act_signup_nickname_et.getText().length() > 12) {
            ToastUtils.showToast(CApp.getContext(), R.string.nickname_limit);
            return;
        }
        final String nick = act_signup_nickname_et.getText().toString();
        ApiClient
                .create(ApiService.class)
                .checkNick(LanguageBroadcastReceiver.getLanguage(),"mb_nick", nick)
                .U(new ApiCallback(this) {
                    @Override
                    protected void onSuccess(o json) {
                        // The reply can arrive after the user has typed again. If the field no
                        // longer equals the name that was sent, the reply is ignored, so the flag
                        // is never set for text that was not checked. For example, "abc" is sent,
                        // the field becomes "abcd" and the watcher has already cleared the flag,
                        // so it stays false.
                        if (!nick.equals(String.valueOf(act_signup_nickname_et.getText()))) {
                            return;
                        }
                        nicknameChecked = true;
                        ToastUtils.showToast(CApp.getContext(), R.string.nick_avail);
                        act_signup_nickname_chk_btn.setText(R.string.signin_dup_checked);
                    }

                    @Override
                    protected void onFail(o json) {
                        // A rejected nickname shows the server's "msg" (an empty string if absent)
                        // and returns the flag and the button label to the unchecked state.
                        showPopup(JsonUtils.getString(json, "msg", ""), "signup_network_popup");
                        nicknameChecked = false;
                        act_signup_nickname_chk_btn.setText(R.string.nickname_dup_chk);
                    }
                });
    }

    /**
     * Any view other than the terms button requests "privacy", in the current app language. The
     * response's "name" becomes both the dialog title and the fragment tag, and its "content"
     * becomes the dialog body.
     */
    private void showPolicy(View view) {
        final String type;
        if (view == act_signup_term_show_btn) type = "terms";
        else type = "privacy";

        ApiClient
                .create(ApiService.class)
                .getPolicy(LanguageBroadcastReceiver.getLanguage(), type)
                .U(new ApiCallback(this) {
                    @Override
                    protected void onSuccess(o json) {
                        String title = JsonUtils.getString(json, "name", "");
                        String policy = JsonUtils.getString(json, "content", "");

                        DlgSlideUpDetail dlg = new DlgSlideUpDetail();
                        dlg.withTitle(title);
                        dlg.withContent(policy);
                        dlg.withCancelable(true);
                        dlg.show(getSupportFragmentManager(), title);
                    }
                });
    }

    /**
     * Checks run in a fixed order: email present, email format, nickname checked, password,
     * repeated password, match, length, terms, privacy and then age. The first failure shows one
     * toast and returns, so the user sees one problem at a time and no request is sent until every
     * check passes.
     */
    private void submitSignup() {
        if (TextUtils.isEmpty(act_signup_id_et.getText())) {
            ToastUtils.showToast(CApp.getContext(), getString(R.string.email_empty_msg));
            return;
        }

        //메일 체크
        if (!ViewUtil.isValidEmail(act_signup_id_et.getText().toString())) {
            ToastUtils.showToast(CApp.getContext(), R.string.mail_type_msg);
            return;
        }

        //닉네임 중복 체크 확인
        if (!nicknameChecked) {
            ToastUtils.showToast(CApp.getContext(), R.string.nickname_dup_chk_msg);
            return;
        }

        //비번
        if (TextUtils.isEmpty(act_signup_pw_et.getText())) {
            ToastUtils.showToast(CApp.getContext(), R.string.pw_input_msg);
            return;
        }

        //비번 재확인
        if (TextUtils.isEmpty(act_signup_pw_re_et.getText())) {
            ToastUtils.showToast(CApp.getContext(), R.string.pw_input_msg);
            return;
        }

        //비번 재입력 확인
        String pw = act_signup_pw_et.getText().toString();
        // Both strings are sent to the server as well, not only compared here.
        String pw_re = act_signup_pw_re_et.getText().toString();
        if (!pw.equals(pw_re)) {
            ToastUtils.showToast(CApp.getContext(), getString(R.string.pw_not_match_msg));
            return;
        }

        //비번 체크
        int pw_len = act_signup_pw_et.getText().length();
        if (pw_len < 6 || pw_len > 20) {
            ToastUtils.showToast(CApp.getContext(), R.string.pw_limit_msg);
            return;
        }

        //약관 동의
        if (!act_signup_term_chk.isChecked()) {
            ToastUtils.showToast(CApp.getContext(), R.string.term_agree_empty_msg);
            return;
        }

        //개인 정보 보호 정책 동의
        if (!act_signup_privacy_chk.isChecked()) {
            ToastUtils.showToast(CApp.getContext(), R.string.term_priv_agree_empty_msg);
            return;
        }

        // A hidden checkbox is skipped entirely, so on non-KR locales its checked state never
        // matters.
        if (act_signup_14_older_chk.getVisibility() == View.VISIBLE) {
            if (!act_signup_14_older_chk.isChecked()) {
                ToastUtils.showToast(CApp.getContext(), R.string.signup_14_older_msg);
                return;
            }
        }

        //최종 체크
        ApiClient
                .create(ApiService.class)
                .signUp(act_signup_id_et.getText().toString(),
                        act_signup_nickname_et.getText().toString(),
                        pw,
                        pw_re,
                        act_signup_code_et.getText().toString(),
                        "android",
                        CApp.getDeviceId(),
                        "POCKETDOLS",
                        LanguageBroadcastReceiver.getLanguage())
                .U(new ApiCallback(this) {
                    // The signup request sends the code field as entered, even when it is empty.
                    // On success the dialog title is the server's "msg", falling back to the
                    // signup_complete string. The dialog cannot be cancelled, so closing it is the
                    // only way out. That close sets RESULT_OK and finishes the activity, while
                    // `onCancel` does nothing.
                    @Override
                    protected void onSuccess(o json) {
                        CommonDialog popup = new CommonDialog();
                        popup.setTitle(JsonUtils.getString(json, "msg", getString(R.string.signup_complete)));
                        popup.withContent(getString(R.string.close));
                        popup.withCancelable(false);
                        popup.setCloseListener(new CloseListener() {
                            @Override
                            public void onClose() {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        popup.show(getSupportFragmentManager(), "signin_popup");
                    }

                    @Override
                    protected void onFail(o json) {
                        // On failure only the server message is shown. The form and the nickname
                        // flag stay as they were, so the user can retry without checking the
                        // nickname again.
                        showPopup(JsonUtils.getString(json, "msg", ""), "signup_network_popup");
                    }
                });

    }
}
