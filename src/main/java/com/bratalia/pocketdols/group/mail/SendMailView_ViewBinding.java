/*
 * Binds the nine required views of SendMailView by resource id from the given root view, checking
 * each view's type, straight into the target's package-visible fields. A view that is missing or
 * of the wrong type makes the lookup fail with a message naming the field. The binding keeps no
 * reference to the target, and unbind does nothing, so the fields keep their views.
 */
package com.bratalia.pocketdols.group.mail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocket.lib.views.DynamicImageView;
import com.bratalia.pocketdols.R;

public class SendMailView_ViewBinding implements Unbinder {

    public SendMailView_ViewBinding(SendMailView target, View source) {
        target.send_mail_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_mail_layout, "field 'send_mail_layout'", ConstraintLayout.class);
        target.send_mail_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_mail_tv, "field 'send_mail_tv'", EnhancedTextView.class);
        target.send_mail_tran_btns = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_mail_tran_btns, "field 'send_mail_tran_btns'", SegmentedView.class);
        target.send_mail_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_mail_img, "field 'send_mail_img'", DynamicImageView.class);
        target.send_mail_et = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_mail_et, "field 'send_mail_et'", EditText.class);
        target.send_mail_camera = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_mail_camera, "field 'send_mail_camera'", ImageView.class);
        target.send_mail_txt_cnt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_mail_txt_cnt, "field 'send_mail_txt_cnt'", EnhancedTextView.class);
        target.send_mail_insert_name_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_mail_insert_name_btn, "field 'send_mail_insert_name_btn'", EnhancedTextView.class);
        target.send_mail_confirm = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_mail_confirm, "field 'send_mail_confirm'", EnhancedTextView.class);
    }

    /**
     * Nothing is cleared or detached here; the target's fields stay set after unbinding.
     */
    @Override
    public void unbind() {
    }
}
