/*
 * Binds MailRVItem's views in ButterKnife's binding-class form. The constructor looks up each
 * annotated field of the row in the given source view by its id and assigns it, and unbind does
 * nothing.
 */
package com.bratalia.pocketdols.group.mail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.swipemenu.SimpleSwipeMenuLayout;

public class MailRVItem_ViewBinding implements Unbinder {
    /**
     * Each lookup fails if no view has that id or the view is not of the stated type; the quoted
     * field name appears in that failure. The fields are independent, so the order of lookups does
     * not matter.
     */
    public MailRVItem_ViewBinding(MailRVItem target, View source) {
        target.mail_room_root = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mail_room_root, "field 'mail_room_root'", SimpleSwipeMenuLayout.class);
        target.backgroundContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.backgroundContainer, "field 'backgroundContainer'", LinearLayout.class);
        target.mail_option_report_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mail_option_report_btn, "field 'mail_option_report_btn'", EnhancedTextView.class);
        target.foregroundContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.foregroundContainer, "field 'foregroundContainer'", ConstraintLayout.class);
        target.mail_profile_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mail_profile_img, "field 'mail_profile_img'", ImageView.class);
        target.mail_name_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mail_name_tv, "field 'mail_name_tv'", EnhancedTextView.class);
        target.mail_tag = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mail_tag, "field 'mail_tag'", EnhancedTextView.class);
        target.mail_last_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mail_last_tv, "field 'mail_last_tv'", EnhancedTextView.class);
        target.mail_time_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mail_time_tv, "field 'mail_time_tv'", EnhancedTextView.class);
        target.mail_cnt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mail_cnt, "field 'mail_cnt'", EnhancedTextView.class);
    }

    /**
     * Empty body, so after unbinding every field still holds its view.
     */
    @CallSuper
    @Override
    public void unbind() {
    }
}
