/*
 * Shows a fan's sent video-message stories as fixed-size cards in a RecyclerView and opens each
 * one on tap. onCreateViewHolder inflates a row and sizes it from the list width, and
 * onBindViewHolder hands the JsonObject at that position to ItemHolder.bind, which fills the
 * thumbnail, dim overlay, category, group and date. A tap opens a preview dialog when the story
 * has no video. Otherwise it launches the player and merges the JSON the player returns back into
 * the same list object.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Map;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import kotlin.Unit;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;

public class MyStoryAdapter extends BaseAdapter2<JsonObject> {
    private BaseActivity activity;
    private RecyclerView recyclerView;
    /**
     * The activity supplies Glide, strings, dialogs and the player launch; the RecyclerView is
     * only read for its width when the first row is sized.
     */
    public MyStoryAdapter(BaseActivity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    // 사이즈 구하기
    /////////////////////////////////////////////////////////////////////////////////////////
    private float ratio = 1.66f;
    private Point size;
    /**
     * Computes the card size once and caches it: width is the RecyclerView's current width, and
     * height is that width divided by ratio, truncated. For a 1000 px list, 1000 / 1.66 = 602.4,
     * so every card is 1000 x 602. Later width changes are not picked up, because size is never
     * reset.
     */
    private Point getItemSize() {
        if (size == null) {
            int width = recyclerView.getWidth();
            int height = (int) (width / ratio);
            size = new Point(width, height);
        }
        return size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JsonObject data = getItem(position);
        ItemHolder vmHolder = (ItemHolder)holder;
        vmHolder.bind(position, data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_event_mystory_item, parent, false);
        ItemHolder entityHolder = new ItemHolder(view);

        Point size = getItemSize();
        // Explicit RecyclerView.LayoutParams replace whatever the row layout declared, so all
        // cards share the cached size.
        view.setLayoutParams(new RecyclerView.LayoutParams(size.x, size.y));

        return entityHolder;
    }

    ////////////////////////////////////////////////////////////////////
    public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {
        @BindView(R.id.holder_event_mystory_item_img)    ImageView holder_event_mystory_item_img;
        @BindView(R.id.holder_event_mystory_item_img_dimm)    View holder_event_mystory_item_img_dimm;
        @BindView(R.id.holder_event_mystory_item_category)    EnhancedTextView holder_event_mystory_item_category;
        @BindView(R.id.holder_event_mystory_item_group)    EnhancedTextView holder_event_mystory_item_group;
        @BindView(R.id.holder_event_mystory_item_date)    EnhancedTextView holder_event_mystory_item_date;

        public ItemHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int pos, JsonObject data) {
            // Runs first; the rest of bind reads item, not the data argument.
            super.bind(pos, data);

            // Resets the dim first because holders are reused. Without this, a row could keep the
            // overlay from an earlier item whose image had loaded.
            holder_event_mystory_item_img_dimm.setVisibility(View.GONE);
            String thumb = JsonUtils.getString(item, "thumb", "");
            // With no thumbnail, a centred placeholder is shown and the dim appears at once,
            // because no load will follow to show it.
            if (TextUtils.isEmpty(thumb)) {
                holder_event_mystory_item_img.setScaleType(ImageView.ScaleType.CENTER);
                holder_event_mystory_item_img.setImageResource(R.drawable.img_video_placeholder);
                holder_event_mystory_item_img_dimm.setVisibility(View.VISIBLE);

            } else {
                holder_event_mystory_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestBuilder<Drawable> glide = activity.glide().load(thumb);
                        glide
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // 보여지는 이미지에는 약간 dim을 넣어준다
                                holder_event_mystory_item_img_dimm.setVisibility(View.VISIBLE);
                                // Returning false lets Glide place the drawable into the ImageView
                                // itself; the listener only adds the dim.
                                return false;
                            }
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure the dim stays hidden and Glide handles the error as
                                // usual.
                                return false;
                            }
                        });
                glide.into(holder_event_mystory_item_img);
            }

            // The date line also serves as a status: when the video field is empty it shows the
            // no-video message instead of regdate.
            if (TextUtils.isEmpty(JsonUtils.getString(item, "video", ""))) {
                // 동영상 메시지가 등록되지 않았을 경우의 처리
                holder_event_mystory_item_date.setText(R.string.event_vm_mystory_novideo_msg);

            } else {
                holder_event_mystory_item_date.setText(JsonUtils.getString(item, "regdate", ""));
            }
            String artist = JsonUtils.getString(item, "artist_name", "");
            // The artist name is also stored as the row's tag and content description, so it can
            // be read from the row view itself.
            itemView.setTag(artist);
            itemView.setContentDescription(artist);
            holder_event_mystory_item_category.setText(DlgSlideUpVMPreview.getCategoryName(item, null));
            // The two parts are joined with a single space, so a missing group name leaves a
            // leading space before the artist.
            holder_event_mystory_item_group.setText(JsonUtils.getString(item, "group_name", "") + " " + artist);
        }

        @Override
        public void onClick(View v) {
            // 팬이 내가 보낸 메시지 리스트 클릭시 실행
            if (TextUtils.isEmpty(JsonUtils.getString(item, "video", ""))) {
                // 동영상 메시지가 등록되지 않았을 경우는 상세정보레이어 표시-START
                DlgSlideUpVMPreview dlg = new DlgSlideUpVMPreview();
                // Type 1 and the whole story JSON, passed as a string, drive the preview dialog;
                // the close listener does nothing on either outcome.
                dlg.setType(1);
                dlg.setJson(item.toString());
                dlg.withTitle(activity.getString(R.string.request_vm_my_story_list_title));
                dlg.withCancelable(true);
                dlg.setCloseListener(new CloseListener() {
                    @Override
                    public void onConfirm() {
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                dlg.show(activity.getSupportFragmentManager(), "preview_popup");
                // 동영상 메시지가 등록되지 않았을 경우는 상세정보레이어 표시-E N D
            } else {
                // 동영상 메시지 player page 띄우기-START
                Intent intent = new Intent(activity, ActVideoMessagePlayer.class);
                // Marks the item as opened from this list before it is serialized. The property is
                // added to the shared object, so it stays on the list item after the player
                // closes.
                item.addProperty("ActVideoMessagePlayer", "ME");
                intent.putExtra("EXTRA_JSON", item.toString());
                // The request code "2007" is checked again in the callback. Only a RESULT_OK reply
                // with a non-null intent and parseable EXTRA_JSON changes the item.
                activity.runActResult(intent, "2007", null, (requestCode, resultCode, data) -> {
                        if ("2007".equals(requestCode) && resultCode == Activity.RESULT_OK) {
                            if (data != null) {
                                JsonObject story = JsonUtils.parseJsonObject(data.getStringExtra("EXTRA_JSON"));
                                if (story != null) {
                                    // The returned values are copied into the shared item object,
                                    // so the adapter's list sees them too. The views are
                                    // not rebound here, so the new values show after the next
                                    // bind.
                                    for (Map.Entry<String, JsonElement> entry : story.entrySet()) {
                                        item.add(entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                        }
                        // The callback is a Kotlin function returning Unit, so the Java lambda
                        // must return Unit.INSTANCE.
                        return Unit.INSTANCE;
                });
                // 동영상 메시지 player page 띄우기-E N D

            }

        }
    }
}
