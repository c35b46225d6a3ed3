/*
 * Fills the activity's help button, tab layout and page pager from its content view; a missing id
 * or wrong view type makes ButterKnife throw with the field description.
 */
package com.bratalia.pocketdols.purchase;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bratalia.pocketdols.R;

/**
 * ButterKnife.bind in onCreate finds this class by the activity's class name plus the _ViewBinding
 * suffix; unbind releases nothing.
 */
public class ActPurchaseHistory_ViewBinding implements Unbinder {
  public ActPurchaseHistory_ViewBinding(ActPurchaseHistory target, View source) {
    target.act_purchase_history_help_btn = Utils.findRequiredViewAsType(source, R.id.act_purchase_history_help_btn, "field 'act_purchase_history_help_btn'", ImageView.class);
    target.act_purchase_history_tablayout = Utils.findRequiredViewAsType(source, R.id.act_purchase_history_tablayout, "field 'act_purchase_history_tablayout'", TabLayout.class);
    target.act_purchase_history_viewpager = Utils.findRequiredViewAsType(source, R.id.act_purchase_history_viewpager, "field 'act_purchase_history_viewpager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
  }
}
