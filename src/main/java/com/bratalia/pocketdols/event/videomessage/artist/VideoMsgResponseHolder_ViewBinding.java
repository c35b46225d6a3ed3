/*
 * Assigns a VideoMsgResponseHolder's list, empty-state panel, empty text and empty image fields by
 * looking up each id under the given root view and casting to the field's type, failing with the
 * described field name when an id is missing.
 */
package com.bratalia.pocketdols.event.videomessage.artist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class VideoMsgResponseHolder_ViewBinding implements Unbinder {
    public VideoMsgResponseHolder_ViewBinding(VideoMsgResponseHolder videoMsgResponseHolder, View view) {
        videoMsgResponseHolder.vm_stroy_rv = Utils.findRequiredViewAsType(view, R.id.vm_stroy_rv, "field 'vm_stroy_rv'", RVBase.class);
        videoMsgResponseHolder.vm_stroy_rv_empty = Utils.findRequiredViewAsType(view, R.id.vm_stroy_rv_empty, "field 'vm_stroy_rv_empty'", LinearLayout.class);
        videoMsgResponseHolder.vm_stroy_rv_empty_tv = Utils.findRequiredViewAsType(view, R.id.vm_stroy_rv_empty_tv, "field 'vm_stroy_rv_empty_tv'", EnhancedTextView.class);
        videoMsgResponseHolder.vm_stroy_rv_empty_img = Utils.findRequiredViewAsType(view, R.id.vm_stroy_rv_empty_img, "field 'vm_stroy_rv_empty_img'", ImageView.class);
    }

    /**
     * Nothing is released here, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
