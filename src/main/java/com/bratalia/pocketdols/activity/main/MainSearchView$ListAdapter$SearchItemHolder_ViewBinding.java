package com.bratalia.pocketdols.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.a;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class MainSearchView$ListAdapter$SearchItemHolder_ViewBinding implements Unbinder {
  public MainSearchView$ListAdapter$SearchItemHolder_ViewBinding(MainSearchView.ListAdapter.SearchItemHolder target,
      View source) {
    target.search_item_profile_img = a.d(source, R.id.search_item_profile_img, "field 'search_item_profile_img'", SimpleDraweeView.class);
    target.search_item_name_tv = a.d(source, R.id.search_item_name_tv, "field 'search_item_name_tv'", EnhancedTextView.class);
  }
}
