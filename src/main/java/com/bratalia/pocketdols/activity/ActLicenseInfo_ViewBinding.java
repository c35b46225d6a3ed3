/*
 * Binds act_license_info_rv into an ActLicenseInfo target and clears it again in unbind.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bratalia.pocketdols.R;

public class ActLicenseInfo_ViewBinding implements Unbinder {
  private ActLicenseInfo target;

  public ActLicenseInfo_ViewBinding(ActLicenseInfo target, View source) {
    this.target = target;
    // findOptionalViewAsType returns null rather than throwing when the layout lacks this id.
    target.act_license_info_rv = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.act_license_info_rv, "field 'act_license_info_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActLicenseInfo target = this.target;
    // A repeated unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.act_license_info_rv = null;
  }
}
