/*
 * Fills the profile screen's view fields from a root view by looking up each resource id and
 * casting the result to the field's declared widget type. ButterKnife finds this class by the
 * target's class name with _ViewBinding appended, then calls the two-argument constructor, so the
 * class name and constructor shape must stay as they are. Every lookup is required, so the layout
 * must contain each of these ids with a matching view type or binding fails. unbind is empty, so
 * the fields keep their views after it is called.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.SettingFieldItem;

public class ActProfile_ViewBinding implements Unbinder
{
	/**
	 * Runs the lookups against source in order. The first id that is absent or has the wrong type
	 * makes ButterKnife throw, with the quoted field description in the message, and the fields
	 * after it stay unset.
	 */
	public ActProfile_ViewBinding (ActProfile target, View source) {
		// The fifteen setting rows, from logout down to the dev row, are bound as
		// SettingFieldItem, so each of these ids must be that view type or a subclass in the
		// layout.
		target.act_profile_logout_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_logout_btn, "field 'act_profile_logout_btn'", SettingFieldItem.class);
		target.act_profile_change_nick = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_change_nick, "field 'act_profile_change_nick'", SettingFieldItem.class);
		target.act_profile_change_birth = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_change_birth, "field 'act_profile_change_birth'", SettingFieldItem.class);
		target.act_profile_change_pw = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_change_pw, "field 'act_profile_change_pw'", SettingFieldItem.class);
		target.act_profile_purchase_history = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_purchase_history, "field 'act_profile_purchase_history'", SettingFieldItem.class);
		target.act_profile_setting_notice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_setting_notice, "field 'act_profile_setting_notice'", SettingFieldItem.class);
		target.act_profile_setting_faq = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_setting_faq, "field 'act_profile_setting_faq'", SettingFieldItem.class);
		target.act_profile_setting_contact = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_setting_contact, "field 'act_profile_setting_contact'", SettingFieldItem.class);
		target.act_profile_push_setting = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_push_setting, "field 'act_profile_push_setting'", SettingFieldItem.class);
		target.act_profile_setting_policy = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_setting_policy, "field 'act_profile_setting_policy'", SettingFieldItem.class);
		target.act_profile_setting_term = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_setting_term, "field 'act_profile_setting_term'", SettingFieldItem.class);
		target.act_profile_setting_eula = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_setting_eula, "field 'act_profile_setting_eula'", SettingFieldItem.class);
		target.act_profile_setting_version = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_setting_version, "field 'act_profile_setting_version'", SettingFieldItem.class);
		target.act_profile_setting_signout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_setting_signout, "field 'act_profile_setting_signout'", SettingFieldItem.class);
		target.act_profile_setting_dev = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_setting_dev, "field 'act_profile_setting_dev'", SettingFieldItem.class);
		// The next four ids are bound as ImageView, so the cast fails unless each layout view is
		// an ImageView or a subclass.
		target.act_profile_top = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_top, "field 'act_profile_top'", ImageView.class);
		target.act_profile_back = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_back, "field 'act_profile_back'", ImageView.class);
		target.act_profile_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_img, "field 'act_profile_img'", ImageView.class);
		target.act_profile_img_edit_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_img_edit_btn, "field 'act_profile_img_edit_btn'", ImageView.class);
		// The info block is cast to the androidx ConstraintLayout, so the layout must use that
		// class for this id.
		target.act_profile_info_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_info_layout, "field 'act_profile_info_layout'", ConstraintLayout.class);
		// The remaining eight ids, which are the level, exp and pocket labels and values plus the
		// nickname and the shop button, are all bound as EnhancedTextView.
		target.act_profile_level_label = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_level_label, "field 'act_profile_level_label'", EnhancedTextView.class);
		target.act_profile_level_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_level_tv, "field 'act_profile_level_tv'", EnhancedTextView.class);
		target.act_profile_exp_label = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_exp_label, "field 'act_profile_exp_label'", EnhancedTextView.class);
		target.act_profile_exp_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_exp_tv, "field 'act_profile_exp_tv'", EnhancedTextView.class);
		target.act_profile_pocket_label = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_pocket_label, "field 'act_profile_pocket_label'", EnhancedTextView.class);
		target.act_profile_pocket_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_pocket_tv, "field 'act_profile_pocket_tv'", EnhancedTextView.class);
		target.act_profile_nick_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_nick_tv, "field 'act_profile_nick_tv'", EnhancedTextView.class);
		target.act_profile_shop_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_profile_shop_btn, "field 'act_profile_shop_btn'", EnhancedTextView.class);
	}
	/**
	 * Releases nothing, so the target's fields stay pointing at their views.
	 */
	@Override
	public void unbind () {
	}
}
