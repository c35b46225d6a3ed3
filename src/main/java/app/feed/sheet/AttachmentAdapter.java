/*
 * Shows attachments as square thumbnail cards in a RecyclerView, one card per Attachment. Tapping
 * a card opens the media viewer, and items still to be uploaded get a remove button.
 * onCreateViewHolder inflates a card and wraps it in AttachmentViewHolder, which reaches the
 * adapter's activity and RecyclerView through the static accessors to size itself and load images.
 * bindAttachment takes either an emoticon path or a Glide image path, and records whether the item
 * is an mp4 so a later tap can tell the viewer the media type. A removal goes through the
 * adapter's list first and then the registered listener.
 */
package app.feed.sheet;

import app.support.Attachment;
import app.ui.recycler.BaseActivity;
import app.binding.CardIconsBinding;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;
import app.layout.JsonBuilder;

import kotlin.text.StringsKt;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bratalia.pocketdols.activity.ActMediaViewer;
import app.emoticon.ui.EmoticonLoader;
import app.layout.JsonUtils;

import common.lib.base.RVBase;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class AttachmentAdapter extends ItemListAdapter {
    /**
     * Supplies Glide, the emoticon loader's context and the activity the media viewer starts from.
     */
    private final BaseActivity activity;
    /**
     * Its height is read when each holder is built, not on rebind, and sets the card size.
     */
    private final RVBase recyclerView;

    // Keeps at most one attachment: existing items are cleared before inserting.
    public void insertSingleItem(int position, Attachment item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // clearItems runs only when something is already present, so inserting into an empty list
        // skips it.
        if (this.getItemCount() > 0) {
            this.clearItems();
        }

        super.insertItem(position, item);
    }

    @Override
    public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without a parent, so the card has no layout params until the holder constructor
        // sets them.
        CardIconsBinding binding = CardIconsBinding.inflate(LayoutInflater.from(parent.getContext()));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new AttachmentViewHolder(binding, this);
    }

    public AttachmentAdapter(BaseActivity activity, RVBase recyclerView) {
        super();
        Intrinsics.checkNotNullParameter(activity, "mAct");
        Intrinsics.checkNotNullParameter(recyclerView, "mRV");
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    /**
     * Static accessors let the inner holder read the adapter's private fields through an explicit
     * adapter reference.
     */
    public static final BaseActivity getActivity(AttachmentAdapter adapter) {
        return adapter.activity;
    }

    public static final RVBase getRecyclerView(AttachmentAdapter adapter) {
        return adapter.recyclerView;
    }

    /**
     * isVideo is written on every bind and read on click, so a tap reflects the item bound last.
     */
    public final class AttachmentViewHolder extends JsonViewHolder implements View.OnClickListener {
        private final CardIconsBinding binding;
        private AttachmentAdapter adapter;
        private boolean isVideo;

        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            // Remove button: the item leaves the adapter's list first, and only then is the
            // listener told about the same item.
            if (v == this.binding.thirdIcon) {
                Attachment boundItem = (Attachment)this.getBoundData();
                if (boundItem != null) {
                    AttachmentAdapter.this.removeItem(boundItem);
                }

                // getBoundData is read again here, and the position passed on is what
                // getAdapterPosition reports after removeItem has run.
                if (AttachmentAdapter.this.getListener() != null) {
                    Attachment currentItem = (Attachment)this.getBoundData();
                    if (currentItem != null) {
                        ItemActionListener listener = AttachmentAdapter.this.getListener();
                        Intrinsics.checkNotNull(listener);
                        listener.onItemAction(v, this.getAdapterPosition(), currentItem);
                    }
                }
            } else {
                // Any tap outside the remove button opens the viewer, with the type taken from the
                // mp4 check made in bindAttachment.
                String viewType = this.isVideo ? "video" : "image";
                ActMediaViewer.Companion companion = ActMediaViewer.Companion;
                BaseActivity currentActivity = AttachmentAdapter.getActivity(AttachmentAdapter.this);
                View itemView = this.itemView;
                // Builds JSON with url set to the attachment Uri as text and type, e.g. a Uri path
                // ending in clip.mp4 gives type video.
                JsonBuilder builder = new JsonBuilder(null, 1, null);
                Object data = this.getBoundData();
                // Both the bound data and its Uri must be non-null here, otherwise the tap throws
                // before the viewer starts.
                Intrinsics.checkNotNull(data);
                Uri uri = ((Attachment)data).getUri();
                Intrinsics.checkNotNull(uri);
                companion.startForList(currentActivity, itemView,
                        builder.addString("url", uri.toString()).addString("type", viewType).getJson(), null, false,
                        null);
            }
        }

        @Override
        public void bind(Object o) {
            // Unchecked cast, so only Attachment items may be bound to this holder.
            bindAttachment((Attachment)o);
        }

        public void bindAttachment(Attachment item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Stores the item as bound data so onClick can read it back later.
            super.bind(item);
            // Clears the old image first so a recycled card does not show the previous thumbnail
            // while the new one loads.
            this.binding.firstIcon.setImageDrawable(null);
            if (item.isType("emoticon")) {
                // The second icon is hidden for emoticons.
                this.binding.secondIcon.setVisibility(View.GONE);
                // Emoticons never count as video, so a tap on one sends type image.
                this.isVideo = false;
                this.binding.firstIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                BaseActivity currentActivity = AttachmentAdapter.getActivity(AttachmentAdapter.this);
                AppCompatImageView imageView = this.binding.firstIcon;
                Intrinsics.checkNotNullExpressionValue(imageView, "actAttachItemImg");
                // The source is the JSON url field when the item has JSON (empty if the key is
                // missing). Otherwise it is the Uri as text, which is the string null for a null
                // Uri.
                EmoticonLoader.showEmoticon(currentActivity, imageView, item.getJson() != null ? JsonUtils.instance.getString(item.getJson(), "url", "") : String.valueOf(item.getUri()));
                // Color 0 makes the emoticon card background transparent, while other items get
                // -1, which is opaque white.
                this.binding.getRoot().setCardBackgroundColor(0);
            } else {
                this.binding.firstIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.binding.getRoot().setCardBackgroundColor(-1);
                RequestBuilder req = AttachmentAdapter.getActivity(AttachmentAdapter.this).glide().load(item.getUri());
                Intrinsics.checkNotNullExpressionValue(req, "load(...)");
                // Upload items skip both Glide's memory cache and disk cache, so each bind reads
                // the source again instead of a cached copy.
                if (item.isUpload()) {
                    ((RequestBuilder)req.skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.NONE);
                }

                req.into(this.binding.firstIcon);
                Uri uri = item.getUri();
                Intrinsics.checkNotNull(uri);
                // The non-emoticon path requires a Uri with a non-null path, otherwise bind
                // throws.
                String path = uri.getPath();
                Intrinsics.checkNotNull(path);
                // Case-insensitive match: an extension of MP4 or mp4 sets isVideo, while mov or no
                // extension does not.
                this.isVideo = StringsKt.equals("mp4", ViewUtils.getExtension(path), true);
                // The second icon is visible only for video items.
                if (this.isVideo) {
                    this.binding.secondIcon.setVisibility(View.VISIBLE);
                } else {
                    this.binding.secondIcon.setVisibility(View.GONE);
                }
            }

            // Only an item still to be uploaded shows the remove button.
            if (item.isUpload()) {
                AppCompatImageView removeButton = this.binding.thirdIcon;
                Intrinsics.checkNotNullExpressionValue(removeButton, "actAttachItemRemoveBtn");
                // The default fade argument is used for both the show here and the hide below.
                ViewUtils.showWithFade$default(removeButton, false, 1, null);
            } else {
                AppCompatImageView removeButton = this.binding.thirdIcon;
                Intrinsics.checkNotNullExpressionValue(removeButton, "actAttachItemRemoveBtn");
                ViewUtils.hideView$default(removeButton, false, 1, null);
            }

        }

        public AttachmentViewHolder(CardIconsBinding binding, AttachmentAdapter adapter) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            this.binding = binding;
            // Cards are square and sized to the RecyclerView's inner height: with height 200 and
            // paddings of 10 and 10, each card is 180 by 180. A later resize of the list leaves
            // existing cards at their old size.
            int paddingSize = AttachmentAdapter.getRecyclerView(AttachmentAdapter.this).getPaddingBottom()
                    + AttachmentAdapter.getRecyclerView(AttachmentAdapter.this).getPaddingTop();
            this.binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                    AttachmentAdapter.getRecyclerView(AttachmentAdapter.this).getHeight() - paddingSize,
                    AttachmentAdapter.getRecyclerView(AttachmentAdapter.this).getHeight() - paddingSize));
            this.adapter = adapter;
            // One listener serves both the card and the remove button, and onClick tells them
            // apart by comparing the view with thirdIcon.
            this.itemView.setOnClickListener(this);
            this.binding.thirdIcon.setOnClickListener(this);
        }
    }
}
