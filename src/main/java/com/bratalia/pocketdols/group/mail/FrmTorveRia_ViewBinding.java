/*
 * Fills FrmTorveRia's six bound views by id from its inflated root; findRequiredViewAsType throws
 * if an id is missing or has the wrong type. The fragment is kept in target so unbind can later
 * null those same fields, letting the fragment drop its references to the destroyed views.
 */
package com.bratalia.pocketdols.group.mail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class FrmTorveRia_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields were filled; null once unbind has run.
     */
    private FrmTorveRia target;

    public FrmTorveRia_ViewBinding(FrmTorveRia mail, View view) {
        this.target = mail;

        mail.frm_artist_mail_appbar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.frm_artist_mail_appbar, "field 'frm_artist_mail_appbar'", AppBarLayout.class);
        mail.frm_artist_mail_fixed_title = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.frm_artist_mail_fixed_title, "field 'frm_artist_mail_fixed_title'", EnhancedTextView.class);
        mail.frm_artist_mail_fixed_layout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.frm_artist_mail_fixed_layout, "field 'frm_artist_mail_fixed_layout'", LinearLayout.class);
        mail.frm_artist_mail_fan_title = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.frm_artist_mail_fan_title, "field 'frm_artist_mail_fan_title'", EnhancedTextView.class);
        mail.frm_artist_mail_fan_segment = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.frm_artist_mail_fan_segment, "field 'frm_artist_mail_fan_segment'", SegmentedView.class);
        mail.frm_artist_mail_room_rv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.frm_artist_mail_room_rv, "field 'frm_artist_mail_room_rv'", RVBase.class);
    }

    @Override
    public void unbind() {
        // Clearing target before the fields makes a second unbind return at once instead of
        // clearing again.
        FrmTorveRia mail = this.target;
        if (mail == null) {
            return;
        }
        this.target = null;

        // Each field is nulled so the fragment holds no view after unbinding.
        mail.frm_artist_mail_appbar = null;
        mail.frm_artist_mail_fixed_title = null;
        mail.frm_artist_mail_fixed_layout = null;
        mail.frm_artist_mail_fan_title = null;
        mail.frm_artist_mail_fan_segment = null;
        mail.frm_artist_mail_room_rv = null;
    }
}
