/*
 * Fills ten view fields of a ZoomImageView from the given source view in a single constructor
 * pass. The fields cover the background, the top bar with its date label and back and download
 * buttons, and the image container holding a zoomable PhotoView. They also cover a video play
 * button and a feed button with its label. Each lookup is keyed by a resource id whose name
 * matches the field it fills.
 */
package com.bratalia.pocketdols.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ZoomImageView_ViewBinding implements Unbinder {
    public ZoomImageView_ViewBinding(ZoomImageView target, View source) {
        super();
        // view_bg is the only field assigned through butterknife.b.a.c, which takes no class
        // argument. The butterknife.b.a.d calls below pass the widget class expected for each id.
        target.view_bg = butterknife.b.a.c(source, R.id.view_bg, "field \'view_bg\'");
        target.view_scale_top_bar = butterknife.b.a.d(source, R.id.view_scale_top_bar, "field \'view_scale_top_bar\'", FrameLayout.class);
        target.view_scale_img_date = butterknife.b.a.d(source, R.id.view_scale_img_date, "field \'view_scale_img_date\'", EnhancedTextView.class);
        target.view_scale_img_back_btn = butterknife.b.a.d(source, R.id.view_scale_img_back_btn, "field \'view_scale_img_back_btn\'", ImageView.class);
        target.view_scale_img_download_btn = butterknife.b.a.d(source, R.id.view_scale_img_download_btn, "field \'view_scale_img_download_btn\'", ImageView.class);
        target.view_scale_img_layout = butterknife.b.a.d(source, R.id.view_scale_img_layout, "field \'view_scale_img_layout\'", FrameLayout.class);
        target.view_scale_img = butterknife.b.a.d(source, R.id.view_scale_img, "field \'view_scale_img\'", PhotoView.class);
        target.view_video_play_btn = butterknife.b.a.d(source, R.id.view_video_play_btn, "field \'view_video_play_btn\'", ImageView.class);
        target.view_scale_img_feed_btn = butterknife.b.a.d(source, R.id.view_scale_img_feed_btn, "field \'view_scale_img_feed_btn\'", FrameLayout.class);
        target.view_scale_img_feed_btn_tv = butterknife.b.a.d(source, R.id.view_scale_img_feed_btn_tv, "field \'view_scale_img_feed_btn_tv\'", EnhancedTextView.class);
    }

    /**
     * The body is empty, so the references assigned in the constructor remain on the target after
     * unbinding.
     */
    @Override  // butterknife.Unbinder
    public void unbind() {
    }
}
