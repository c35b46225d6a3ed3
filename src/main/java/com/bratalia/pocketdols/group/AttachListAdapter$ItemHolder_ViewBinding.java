/*
 * Copies the three views of one attachment item (the card, the image and the play button) from the
 * inflated item layout into an AttachListAdapter.ItemHolder's fields, looking each up by resource
 * id and checking its type.
 */
package com.bratalia.pocketdols.group;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.bratalia.pocketdols.R;

public class AttachListAdapter$ItemHolder_ViewBinding implements Unbinder {
  public AttachListAdapter$ItemHolder_ViewBinding(AttachListAdapter.ItemHolder target, View source) {
    target.act_attach_item_cardview = Utils.findRequiredViewAsType(source, R.id.act_attach_item_cardview, "field 'act_attach_item_cardview'", MaterialCardView.class);
    target.act_attach_item_img = Utils.findRequiredViewAsType(source, R.id.act_attach_item_img, "field 'act_attach_item_img'", ImageView.class);
    target.act_attach_item_play_btn = Utils.findRequiredViewAsType(source, R.id.act_attach_item_play_btn, "field 'act_attach_item_play_btn'", ImageView.class);
  }

  /**
   * Nothing is released here, so the holder keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
