/*
 * Binds the signup screen's views. The constructor looks up each view by id in `source`, casts it
 * to the declared type and assigns it to the matching field of an `ActSignup`. ButterKnife's
 * required lookups throw if an id is missing or has the wrong type, and the quoted field name
 * appears in that error. Every lookup runs in the constructor, so the fields are set before
 * `onCreate` continues past the bind call.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActSignup_ViewBinding implements Unbinder {
	/**
	 * The ids and classes here must match both the `act_singup` layout and the field types in
	 * `ActSignup`. A mismatch shows up when the screen opens, not at compile time.
	 */
	public ActSignup_ViewBinding(ActSignup target, View source) {
		target.act_signup_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_layout, "field 'act_signup_layout'", LinearLayout.class);
		target.act_signup_anchor02 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_anchor02, "field 'act_signup_anchor02'", TextInputLayout.class);
		target.act_signup_id_et = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_id_et, "field 'act_signup_id_et'", TextInputEditText.class);
		target.act_signup_anchor03 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_anchor03, "field 'act_signup_anchor03'", TextInputLayout.class);
		target.act_signup_nickname_et = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_nickname_et, "field 'act_signup_nickname_et'", TextInputEditText.class);
		target.act_signup_nickname_chk_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_nickname_chk_btn, "field 'act_signup_nickname_chk_btn'", EnhancedTextView.class);
		target.act_signup_anchor04 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_anchor04, "field 'act_signup_anchor04'", TextInputLayout.class);
		target.act_signup_pw_et = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_pw_et, "field 'act_signup_pw_et'", TextInputEditText.class);
		target.act_signup_anchor05 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_anchor05, "field 'act_signup_anchor05'", TextInputLayout.class);
		target.act_signup_pw_re_et = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_pw_re_et, "field 'act_signup_pw_re_et'", TextInputEditText.class);
		target.act_signup_anchor06 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_anchor06, "field 'act_signup_anchor06'", TextInputLayout.class);
		target.act_signup_code_et = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_code_et, "field 'act_signup_code_et'", TextInputEditText.class);
		target.act_signup_term_chk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_term_chk, "field 'act_signup_term_chk'", CheckBox.class);
		target.act_signup_term_show_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_term_show_btn, "field 'act_signup_term_show_btn'", EnhancedTextView.class);
		target.act_signup_privacy_chk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_privacy_chk, "field 'act_signup_privacy_chk'", CheckBox.class);
		target.act_signup_privacy_show_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_privacy_show_btn, "field 'act_signup_privacy_show_btn'", EnhancedTextView.class);
		// The age checkbox is bound whether or not it will be shown; its visibility is decided
		// later in `onCreate` from the locale.
		target.act_signup_14_older_chk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_signup_14_older_chk, "field 'act_signup_14_older_chk'", CheckBox.class);
		target.act_login_singup_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_login_singup_btn, "field 'act_login_singup_btn'", EnhancedTextView.class);
	}

	/**
	 * Unbinding clears no fields, so the target keeps its view references after this call.
	 */
	@Override
	public void unbind() {
	}
}
