/*
 * Binds EmoticonView's thirteen view fields to the children of its inflated layout and later
 * clears them again. The constructor looks each view up by resource id with
 * findRequiredViewAsType, which throws if a view is missing or of another type, and keeps the
 * target for unbind. unbind nulls every field and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.bratalia.pocketdols.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class EmoticonView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and null after unbind, which is how a repeated unbind is detected.
   */
  private EmoticonView target;

  /**
   * Each field is assigned directly, so the fields must stay non-private in EmoticonView; the
   * quoted field name only appears in the error message when a lookup fails.
   */
  public EmoticonView_ViewBinding(EmoticonView target, View source) {
    this.target = target;

    target.emoticon_tab_rv = Utils.findRequiredViewAsType(source, R.id.emoticon_tab_rv, "field 'emoticon_tab_rv'", RVBase.class);
    target.shop_btn = Utils.findRequiredViewAsType(source, R.id.shop_btn, "field 'shop_btn'", ImageView.class);
    target.emoticon_rv = Utils.findRequiredViewAsType(source, R.id.emoticon_rv, "field 'emoticon_rv'", RVBase.class);
    target.emoticon_empty = Utils.findRequiredViewAsType(source, R.id.emoticon_empty, "field 'emoticon_empty'", ConstraintLayout.class);
    target.emoticon_img = Utils.findRequiredViewAsType(source, R.id.emoticon_img, "field 'emoticon_img'", ImageView.class);
    target.emoticon_name = Utils.findRequiredViewAsType(source, R.id.emoticon_name, "field 'emoticon_name'", EnhancedTextView.class);
    target.emoticon_desc = Utils.findRequiredViewAsType(source, R.id.emoticon_desc, "field 'emoticon_desc'", EnhancedTextView.class);
    target.emoticon_download_btn = Utils.findRequiredViewAsType(source, R.id.emoticon_download_btn, "field 'emoticon_download_btn'", EnhancedTextView.class);
    target.emoticon_downloading_layout = Utils.findRequiredViewAsType(source, R.id.emoticon_downloading_layout, "field 'emoticon_downloading_layout'", ConstraintLayout.class);
    target.emoticon_downloading_label = Utils.findRequiredViewAsType(source, R.id.emoticon_downloading_label, "field 'emoticon_downloading_label'", EnhancedTextView.class);
    target.emoticon_downloading_progress = Utils.findRequiredViewAsType(source, R.id.emoticon_downloading_progress, "field 'emoticon_downloading_progress'", ProgressBar.class);
    target.emoticon_downloading_cancel_btn = Utils.findRequiredViewAsType(source, R.id.emoticon_downloading_cancel_btn, "field 'emoticon_downloading_cancel_btn'", ImageView.class);
    target.emoticon_downloading_progress_tv = Utils.findRequiredViewAsType(source, R.id.emoticon_downloading_progress_tv, "field 'emoticon_downloading_progress_tv'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
    EmoticonView target = this.target;
    // The check comes first and the target is cleared before the fields, so any later unbind fails
    // here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, EmoticonView's view fields are null, so any click handler or network callback
    // that still runs and touches them meets null references.
    target.emoticon_tab_rv = null;
    target.shop_btn = null;
    target.emoticon_rv = null;
    target.emoticon_empty = null;
    target.emoticon_img = null;
    target.emoticon_name = null;
    target.emoticon_desc = null;
    target.emoticon_download_btn = null;
    target.emoticon_downloading_layout = null;
    target.emoticon_downloading_label = null;
    target.emoticon_downloading_progress = null;
    target.emoticon_downloading_cancel_btn = null;
    target.emoticon_downloading_progress_tv = null;
  }
}
