/*
 * Connects a story list row's views to its holder: the constructor looks up each id in the
 * inflated row and stores the view in the matching holder field, checking the type where one is
 * given. A missing id makes the lookup fail with the quoted field description, so the row layout
 * must contain all five views before any holder code reads them.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class MyStoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  public MyStoryAdapter$ItemHolder_ViewBinding(MyStoryAdapter.ItemHolder target, View source) {
    target.holder_event_mystory_item_img = Utils.findRequiredViewAsType(source, R.id.holder_event_mystory_item_img, "field 'holder_event_mystory_item_img'", ImageView.class);
    // The dim overlay is kept as a plain View, since the holder only switches its visibility.
    target.holder_event_mystory_item_img_dimm = Utils.findRequiredView(source, R.id.holder_event_mystory_item_img_dimm, "field 'holder_event_mystory_item_img_dimm'");
    target.holder_event_mystory_item_category = Utils.findRequiredViewAsType(source, R.id.holder_event_mystory_item_category, "field 'holder_event_mystory_item_category'", EnhancedTextView.class);
    target.holder_event_mystory_item_group = Utils.findRequiredViewAsType(source, R.id.holder_event_mystory_item_group, "field 'holder_event_mystory_item_group'", EnhancedTextView.class);
    target.holder_event_mystory_item_date = Utils.findRequiredViewAsType(source, R.id.holder_event_mystory_item_date, "field 'holder_event_mystory_item_date'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
