/*
 * Fills one filter-popup row holder: the constructor finds the top separator line, the label text
 * and the check image in the row view and stores them in the holder's fields. Any missing id fails
 * the lookup with the quoted field description, so every filter row layout must contain all three
 * views.
 */
package com.bratalia.pocketdols.event.videomessage.artist;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class VideoMsgHolder$ListPopupWindowAdapter$ViewHolder_ViewBinding implements Unbinder {
  public VideoMsgHolder$ListPopupWindowAdapter$ViewHolder_ViewBinding(VideoMsgHolder.ListPopupWindowAdapter.ViewHolder target,
      View source) {
    target.vm_artist_tab_menu_topline = Utils.findRequiredView(source, R.id.vm_artist_tab_menu_topline, "field 'vm_artist_tab_menu_topline'");
    target.vm_artist_tab_menu_name = Utils.findRequiredViewAsType(source, R.id.vm_artist_tab_menu_name, "field 'vm_artist_tab_menu_name'", EnhancedTextView.class);
    target.vm_artist_tab_menu_chk = Utils.findRequiredViewAsType(source, R.id.vm_artist_tab_menu_chk, "field 'vm_artist_tab_menu_chk'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
