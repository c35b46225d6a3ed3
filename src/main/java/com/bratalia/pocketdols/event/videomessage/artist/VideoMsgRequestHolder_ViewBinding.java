/*
 * Assigns a VideoMsgRequestHolder's list, empty-state panel, empty text and empty image fields by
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

public class VideoMsgRequestHolder_ViewBinding implements Unbinder {
    public VideoMsgRequestHolder_ViewBinding(VideoMsgRequestHolder videoMsgRequestHolder, View view) {
        videoMsgRequestHolder.vm_stroy_rv = Utils.findRequiredViewAsType(view, R.id.vm_stroy_rv, "field 'vm_stroy_rv'", RVBase.class);
        videoMsgRequestHolder.vm_stroy_rv_empty = Utils.findRequiredViewAsType(view, R.id.vm_stroy_rv_empty, "field 'vm_stroy_rv_empty'", LinearLayout.class);
        videoMsgRequestHolder.vm_stroy_rv_empty_tv = Utils.findRequiredViewAsType(view, R.id.vm_stroy_rv_empty_tv, "field 'vm_stroy_rv_empty_tv'", EnhancedTextView.class);
        videoMsgRequestHolder.vm_stroy_rv_empty_img = Utils.findRequiredViewAsType(view, R.id.vm_stroy_rv_empty_img, "field 'vm_stroy_rv_empty_img'", ImageView.class);
    }

    /**
     * Nothing is released here; the four fields stay set after unbind().
     */
    @Override
    public void unbind() {
    }
}
