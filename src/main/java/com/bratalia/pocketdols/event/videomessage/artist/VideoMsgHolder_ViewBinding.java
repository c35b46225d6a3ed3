/*
 * Wires a VideoMsgHolder's option bar, segment control, help and filter icons and pager fields to
 * widgets found by resource id under the given root view. Each lookup casts to the named class,
 * and under Butter Knife it fails with an error naming the field from its description string when
 * the id is absent.
 */
package com.bratalia.pocketdols.event.videomessage.artist;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocketdols.R;

public class VideoMsgHolder_ViewBinding implements Unbinder {
    public VideoMsgHolder_ViewBinding(VideoMsgHolder videoMsgHolder, View view) {
        videoMsgHolder.vm_artist_tab_option_layout = Utils.findRequiredViewAsType(view, R.id.vm_artist_tab_option_layout, "field 'vm_artist_tab_option_layout'", ConstraintLayout.class);
        videoMsgHolder.vm_artist_tab_segment = Utils.findRequiredViewAsType(view, R.id.vm_artist_tab_segment, "field 'vm_artist_tab_segment'", SegmentedView.class);
        videoMsgHolder.vm_artist_tab_help = Utils.findRequiredViewAsType(view, R.id.vm_artist_tab_help, "field 'vm_artist_tab_help'", ImageView.class);
        videoMsgHolder.vm_artist_tab_filter = Utils.findRequiredViewAsType(view, R.id.vm_artist_tab_filter, "field 'vm_artist_tab_filter'", ImageView.class);
        videoMsgHolder.vm_artist_tab_viewpager = Utils.findRequiredViewAsType(view, R.id.vm_artist_tab_viewpager, "field 'vm_artist_tab_viewpager'", ViewPager2.class);
    }

    /**
     * Unbinding does nothing, so the holder keeps its view references after unbind() is called.
     */
    @Override
    public void unbind() {
    }
}
