/*
 * Fills a search result holder's profile image and name fields from its row view when
 * ButterKnife.bind(this, view) runs in the SearchItemHolder constructor; a view that is missing or
 * of another class throws, naming the field, rather than leaving it null.
 */
package com.bratalia.pocketdols.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class MainSearchView$ListAdapter$SearchItemHolder_ViewBinding implements Unbinder {
  public MainSearchView$ListAdapter$SearchItemHolder_ViewBinding(MainSearchView.ListAdapter.SearchItemHolder target,
      View source) {
    target.search_item_profile_img = Utils.findRequiredViewAsType(source, R.id.search_item_profile_img, "field 'search_item_profile_img'", ImageView.class);
    target.search_item_name_tv = Utils.findRequiredViewAsType(source, R.id.search_item_name_tv, "field 'search_item_name_tv'", EnhancedTextView.class);
  }

    @Override
    public void unbind() {
    }
}
