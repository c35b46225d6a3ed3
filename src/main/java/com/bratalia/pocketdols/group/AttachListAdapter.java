/*
 * Shows the attachment picked for a post in a RecyclerView, and keeps at most one item when items
 * are added through insertItem. Each row is a square card sized from the recycler's height.
 * Emoticon attachments are drawn by EmoticonLoader on a transparent card. Other attachments are
 * loaded by Glide from their URI, with a play button when the path's extension is mp4. Tapping a
 * video row opens ActVideo with the attachment's address, and other taps do nothing. The adapter's
 * activity is shared by every holder for image loading and for starting activities.
 */
package com.bratalia.pocketdols.group;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.card.MaterialCardView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.utils.ResourceUtil;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActVideo;
import app.ui.recycler.BaseActivity;
import app.support.Attachment;

import java.io.File;

import app.emoticon.ui.EmoticonLoader;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;

public class AttachListAdapter extends BaseAdapter2<Attachment> {

    public interface AttachCallback{

    }

    /**
     * Non-static so it can reach the adapter's activity; isVideo is set on every bind in both
     * branches and read on tap, so it always matches the item last bound.
     */
    public class ItemHolder extends BaseHolder<Attachment> implements View.OnClickListener {
        private boolean isVideo = false;
        public ItemHolder(View v, AttachListAdapter adapter){
            super(v);
            // ButterKnife fills the three @BindView fields from the item view here, before bind()
            // can use them.
            ButterKnife.bind(this,v);
            v.setOnClickListener(this);
        }

        @BindView(R.id.act_attach_item_cardview)
        MaterialCardView act_attach_item_cardview;
        @BindView(R.id.act_attach_item_img)
        ImageView act_attach_item_img;
        @BindView(R.id.act_attach_item_play_btn)
        ImageView act_attach_item_play_btn;

        @Override
        public void bind(int pos, Attachment item){
            super.bind(pos, item);

            // Clears the previous image first, since holders are reused and the last attachment
            // would otherwise stay visible until the new load finishes.
            act_attach_item_img.setImageDrawable(null);

            if(item.isType("emoticon")){
                act_attach_item_play_btn.setVisibility(View.GONE);
                isVideo = false;
                act_attach_item_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The emoticon address comes from the JSON url field when the item has JSON,
                // otherwise from the URI as text; FIT_CENTER keeps the whole emoticon visible on
                // the transparent card.
                EmoticonLoader.showEmoticon(activity,act_attach_item_img,item.getJson() != null ? JsonUtils.getString(item.getJson(), "url", "") : String.valueOf(item.getUri()));
                act_attach_item_cardview.setCardBackgroundColor(Color.TRANSPARENT);
            }
            else{
                act_attach_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                act_attach_item_cardview.setCardBackgroundColor(Color.WHITE);

                RequestBuilder<Drawable> r = activity.glide()
                        .load(item.getUri());

                // Upload items bypass Glide's memory and disk caches, so each bind reads the image
                // from its source rather than from an earlier cached copy.
                if(item.isUpload())
                    r.skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                r.into(act_attach_item_img);
                // Video detection looks only at the extension ViewUtils.getExtension takes from
                // the URI path, compared with mp4 ignoring case; the result drives both the play
                // button and onClick.
                isVideo = "mp4".equalsIgnoreCase(ViewUtils.getExtension(this.item.getUri().getPath()));
                if(isVideo)
                    act_attach_item_play_btn.setVisibility(View.VISIBLE);
                else
                    act_attach_item_play_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Only video rows respond; ActVideo receives the address as a string in EXTRA_URL.
            if(isVideo){
                Intent intent = new Intent(activity, ActVideo.class);
                // A URI that passes as a URL is passed on unchanged. Any other URI's path is treated as
                // a local file and turned into a file URI.
                if(URLUtil.isValidUrl(item.getUri().toString())){
                    intent.putExtra("EXTRA_URL", item.getUri().toString());
                }else{
                    intent.putExtra("EXTRA_URL", Uri.fromFile(new File(item.getUri().getPath())).toString());
                }
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Shared with every ItemHolder for Glide loads, emoticon display and starting ActVideo.
     */
    private BaseActivity activity;
    /**
     * Read in onCreateViewHolder to size each item.
     */
    private RVBase recycler;
    public AttachListAdapter(BaseActivity activity, RVBase recycler, AttachCallback callback){
        super();
        this.activity = activity;
        this.recycler = recycler;
    }

    // Only one attachment is kept: existing items are cleared before inserting.
    public void insertItem(int pos, Attachment item){
        if(getItemCount() > 0){
            clear();
        }

        super.addItem(pos, item);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemHolder.
        Attachment item = getItem(position);
        ((ItemHolder)holder).bind(position, item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.act_write_attach_item,parent,false);

        ItemHolder holder = new ItemHolder(v, this);

        // Each item is a square whose side is the recycler's height minus its vertical padding, so
        // a 300px recycler with 16px top and bottom padding gives 268x268 items. The height is
        // read once per holder, so holders already created keep their size if the recycler later
        // changes height.
        int padding = recycler.getPaddingBottom() + recycler.getPaddingTop();
        v.setLayoutParams(new RecyclerView.LayoutParams(recycler.getHeight() - padding, recycler.getHeight() - padding));

        return holder;
    }
}
