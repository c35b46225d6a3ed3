package com.bratalia.pocketdols.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.a;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bratalia.pocketdols.R;

public class ActMain$ViewPagerAdapter$Holder_ViewBinding implements Unbinder {
  public ActMain$ViewPagerAdapter$Holder_ViewBinding(ActMain.ViewPagerAdapter.Holder target,
      View source) {
    target.act_main_group_item_img = a.d(source, R.id.act_main_group_item_img, "field 'act_main_group_item_img'", SimpleDraweeView.class);
  }
}
