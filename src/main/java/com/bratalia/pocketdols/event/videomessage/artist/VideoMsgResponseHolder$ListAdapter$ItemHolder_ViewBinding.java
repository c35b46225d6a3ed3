/*
 * Fills a response row holder's thumbnail, dimming overlay, category, user and date fields from
 * the row's root view. ButterKnife.bind in that holder's constructor finds this class by its name,
 * so this class has to keep the holder's nested-class name.
 */
package com.bratalia.pocketdols.event.videomessage.artist;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class VideoMsgResponseHolder$ListAdapter$ItemHolder_ViewBinding implements Unbinder {
    public VideoMsgResponseHolder$ListAdapter$ItemHolder_ViewBinding(VideoMsgResponseHolder.ListAdapter.ItemHolder itemHolder, View view) {
        itemHolder.vm_artist_response_item_img = Utils.findRequiredViewAsType(view, R.id.vm_artist_response_item_img, "field 'vm_artist_response_item_img'", ImageView.class);
        // The overlay is fetched as a plain View with no cast because the holder field is declared
        // as View.
        itemHolder.vm_artist_response_item_img_dimm = Utils.findRequiredView(view, R.id.vm_artist_response_item_img_dimm, "field 'vm_artist_response_item_img_dimm'");
        itemHolder.vm_artist_response_item_category = Utils.findRequiredViewAsType(view, R.id.vm_artist_response_item_category, "field 'vm_artist_response_item_category'", EnhancedTextView.class);
        itemHolder.vm_artist_response_item_user = Utils.findRequiredViewAsType(view, R.id.vm_artist_response_item_user, "field 'vm_artist_response_item_user'", EnhancedTextView.class);
        itemHolder.vm_artist_response_item_date = Utils.findRequiredViewAsType(view, R.id.vm_artist_response_item_date, "field 'vm_artist_response_item_date'", EnhancedTextView.class);
    }

    /**
     * No references are cleared, so the row views remain reachable from the holder after unbind().
     */
    @Override
    public void unbind() {
    }
}
