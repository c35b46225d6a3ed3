/*
 * Assigns the group page holder's act_main_group_item_img ImageView from its item view when
 * ButterKnife.bind(this, view) runs in the holder's constructor; a missing view or one of another
 * class throws instead of leaving the field null.
 */
package com.bratalia.pocketdols.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ImageView;
import com.bratalia.pocketdols.R;

public class ActMain$ViewPagerAdapter$Holder_ViewBinding implements Unbinder {
  public ActMain$ViewPagerAdapter$Holder_ViewBinding(ActMain.ViewPagerAdapter.Holder target,
      View source) {
    target.act_main_group_item_img = Utils.findRequiredViewAsType(source, R.id.act_main_group_item_img, "field 'act_main_group_item_img'", ImageView.class);
  }

    @Override
    public void unbind() {
    }
}
