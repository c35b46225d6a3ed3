/*
 * Looks up the mail fragment's tab bar, pager and artist write button by id under its inflated
 * root and stores each in its field. Each lookup throws if its view is missing or of another type.
 * unbind clears nothing.
 */
package com.bratalia.pocketdols.group.mail;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bratalia.pocketdols.R;

public class FrmIdolMail_ViewBinding implements Unbinder {

  public FrmIdolMail_ViewBinding(FrmIdolMail target, View source) {
    target.frm_idol_mail_tablayout = Utils.findRequiredViewAsType(source, R.id.frm_idol_mail_tablayout,
        "field 'frm_idol_mail_tablayout'", TabLayout.class);
    target.frm_idol_mail_viewpager = Utils.findRequiredViewAsType(source, R.id.frm_idol_mail_viewpager,
        "field 'frm_idol_mail_viewpager'", ViewPager2.class);
    target.frm_idol_mail_artist_write_btn = Utils.findRequiredViewAsType(source, R.id.frm_idol_mail_artist_write_btn,
        "field 'frm_idol_mail_artist_write_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
