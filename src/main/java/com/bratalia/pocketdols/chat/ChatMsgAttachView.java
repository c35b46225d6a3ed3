/*
 * Renders a chat message that has an image or video thumbnail attached, with optional original and
 * translated text. The constructor inflates the attachment layout into the base card and binds the
 * fields. bindContent loads the thumbnail through Glide at a size derived from the attachment's
 * stored width and height, shows a play overlay for videos, aligns the text to the sender's side
 * and hides the text block when both texts are empty. Taps on the image or the play button open a
 * zoom view inside ActMailChat or, in other screens, a video player.
 */
package com.bratalia.pocketdols.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.utils.ImageSize;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.LayoutUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocket.lib.views.DynamicImageView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActVideo;
import app.ui.recycler.BaseActivity;

/**
 * 이미지 등이 첨부된 메세지 출력용
 */

public class ChatMsgAttachView extends ChatMsgBase implements View.OnClickListener {

    @BindView(R.id.chat_image_attach_root)
    LinearLayout chat_image_attach_root;

    @BindView(R.id.chat_msg_layout)
    ConstraintLayout chat_msg_layout;

    @BindView(R.id.chat_msg)
    EnhancedTextView chat_msg;

    @BindView(R.id.chat_msg_line)
    View chat_msg_line;

    @BindView(R.id.chat_msg_trans)
    EnhancedTextView chat_msg_trans;

    @BindView(R.id.chat_img_card)
    MaterialCardView chat_img_card;

    @BindView(R.id.chat_img)
    DynamicImageView chat_img;


    @BindView(R.id.chat_video_play_layout_img)
    FrameLayout chat_video_play_layout_img;

    @BindView(R.id.chat_video_play_img)
    ImageView chat_video_play_img;

    public ChatMsgAttachView(Context context, ChatInfo info) {
        super(context);

        // The layout is inflated into the base view's chat_base_msg_card frame, and
        // ButterKnife.bind must come after this, since the bound ids live in that inflated layout.
        FrameLayout frameLayout = findViewById(R.id.chat_base_msg_card);
        FrameLayout.inflate(context, R.layout.chat_image_attach, frameLayout);
        ButterKnife.bind(this);

        chat_img.setOnClickListener(this);
        chat_video_play_img.setOnClickListener(this);
    }

    /**
     * Returns null when either stored dimension is missing or not positive. Otherwise it scales
     * the width to fill 240dp minus the margin and caps the height at the width. Example: if
     * dpToPx(240) is 720 and the margin is 60, a width of 1320 and a height of 2640 give a scale
     * of 0.5 and a 660 by 1320 size, and the height is then clamped to 660.
     */
    private ImageSize computeImageSize(int margin, JsonObject data) {

        int srcW = JsonUtils.getInt(data, "attachment_width", 0);
        int srcH = JsonUtils.getInt(data, "attachment_height", 0);
        if (srcW > 0 && srcH > 0) {
            float maxTargetW = ViewUtils.dpToPx(240.0F) - margin;//  가로를 기준으로 자른다.
            float scale = (float) maxTargetW / (float) srcW;
            ImageSize size = new ImageSize(srcW, srcH, (int) (srcW * scale), (int) (srcH * scale));
            size.scale = scale;
            if (size.height > size.width) {
                size.height = size.width;
            }
            return size;
        }
        return null;

    }

    @Override
    public void bindContent() {

        chat_img.setOnLongClickListener(this);
        chat_video_play_img.setOnLongClickListener(this);


        String url = message.getThumbnailUrl();
        // An empty thumbnail url or the literal value mp4 means there is nothing to show, so the
        // image is cleared and the play overlay is hidden.
        if (TextUtils.isEmpty(url) || "mp4".equalsIgnoreCase(url)) {
            chat_img.setImageDrawable(null);
            chat_video_play_layout_img.setVisibility(View.GONE);
        } else {

            // attachment_type defaults to image, so only an explicit video value shows the play
            // overlay.
            String attach_type = JsonUtils.getString(message.data, "attachment_type", "image");
            if ("video".equalsIgnoreCase(attach_type)){
                chat_video_play_layout_img.setVisibility(View.VISIBLE);
            } else {
                chat_video_play_layout_img.setVisibility(View.GONE);
            }


            ImageSize size = computeImageSize(ViewUtils.dpToPx(20.0F), message.data);

            // The context must be a BaseActivity, because its glide() supplies the request
            // builder; any other host fails the cast.
            RequestBuilder<Drawable> glideRequests = ((BaseActivity) getContext()).glide().load(Uri.parse(url));
            // With no stored size, the image falls back to full width and content height, and
            // Glide loads it without an override.
            if (size != null) {
                // Read after the overlay's visibility is set above, so the size knows whether this
                // is a video.
                size.setVideo(chat_video_play_layout_img.getVisibility() == View.VISIBLE);
                LayoutUtils.applyImageSize(chat_img_card, size);
                glideRequests.override(size.getWidth(), size.getHeight());
            } else
                LayoutUtils.setLayoutSize(this.chat_img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            glideRequests.into(this.chat_img);
        }

        // Constraints are reset on both sides at every bind because holders are reused. Own
        // messages pin both texts to the parent's end and other messages pin them to its start,
        // and the opposite edge is unset so that both never apply at once.
        if (isMine) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) chat_msg.getLayoutParams();
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            chat_msg.setLayoutParams(params);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) chat_msg_trans.getLayoutParams();
            params2.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            chat_msg_trans.setLayoutParams(params2);

        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) chat_msg.getLayoutParams();
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            chat_msg.setLayoutParams(params);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) chat_msg_trans.getLayoutParams();
            params2.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            params2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            chat_msg_trans.setLayoutParams(params2);
        }

        super.updateMessageTexts(chat_msg, chat_msg_trans);

        // When both texts are empty the whole text block is hidden; otherwise the divider follows
        // the translation's visibility.
        if (TextUtils.isEmpty(chat_msg.getText()) && TextUtils.isEmpty(chat_msg_trans.getText())) {
            chat_msg_layout.setVisibility(View.GONE);
        } else {
            chat_msg_layout.setVisibility(View.VISIBLE);
            chat_msg_line.setVisibility(chat_msg_trans.getVisibility());
        }
    }


    @Override
    public void onClick(View view) {
        if (view == chat_img || view == chat_video_play_img) {

            // Inside ActMailChat, both the image and the play button open the zoom view from the
            // image's on-screen bounds, and any exception is swallowed. In any other host only the
            // play button acts, starting ActVideo with attachment_video when that value is
            // non-empty.
            if (getContext() instanceof ActMailChat) {
                try {
                    Rect bounds = new Rect();
                    chat_img.getGlobalVisibleRect(bounds);
                    ((ActMailChat) getContext()).openZoomImage(chat_img, message.getAttachmentUrl(), bounds, message.data);
                } catch (Exception e) {

                }
            }
            else {
                if (view == chat_video_play_img){
                    String extra_attachment_video = JsonUtils.getString(message.data, "attachment_video", "");
                    if (!TextUtils.isEmpty(extra_attachment_video)) {
                        Intent i = new Intent(getContext(), ActVideo.class);
                        i.putExtra("EXTRA_URL", Uri.parse(extra_attachment_video).toString());
                        getContext().startActivity(i);
                    }

                }

            }



            // Runs after every image or play tap, whichever branch was taken, and needs the text
            // view's context to be an Activity.
            app.layout.AppUtils.hideKeyboard((Activity) chat_msg.getContext());
        } else if (view.getId() == R.id.tooltip_chat_copy) {
            copyToClipboard(chat_msg.getText().toString(), chat_msg_trans.getText().toString());
        } else {
            super.onClick(view);
        }
    }
}
