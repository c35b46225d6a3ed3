/*
 * Assigns six view fields of an ActAlbum target from the source view: the action bar through
 * findRequiredView, and five others through Utils.d calls that pass the id, a field description
 * and the expected class.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.ZoomImageView;

public class ActAlbum_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind creates this binder by reflection from the activity's class name plus
   * "_ViewBinding", so the constructor must keep its (ActAlbum, View) parameters.
   */
  public ActAlbum_ViewBinding(ActAlbum target, View source) {
    // findRequiredView throws when the layout has no R.id.actionbar.
    target.actionbar = butterknife.internal.Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.act_album_check_btn = butterknife.internal.Utils.d(source, R.id.act_album_check_btn, "field 'act_album_check_btn'", ImageView.class);
    target.act_album_check_cancel_btn = butterknife.internal.Utils.d(source, R.id.act_album_check_cancel_btn, "field 'act_album_check_cancel_btn'", EnhancedTextView.class);
    target.act_album_rv = butterknife.internal.Utils.d(source, R.id.act_album_rv, "field 'act_album_rv'", RecyclerView.class);
    target.act_album_download_btn = butterknife.internal.Utils.d(source, R.id.act_album_download_btn, "field 'act_album_download_btn'", ImageView.class);
    target.act_album_zoom = butterknife.internal.Utils.d(source, R.id.act_album_zoom, "field 'act_album_zoom'", ZoomImageView.class);
  }

  @Override
  public void unbind() {
  }
}
