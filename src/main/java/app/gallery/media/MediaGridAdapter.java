/*
 * Binds media items to grid tiles whose thumbnails load through Glide, and keeps one ordered
 * selection list shared by every tile. A tap on a loaded tile either removes its item from the
 * list, or drops selections of the other media type and then appends the item if its type's limit
 * is not reached. Each tile shows its 1-based place in that list, and removals refresh the whole
 * grid so numbers on other tiles shift. The item listener hears about taps on loaded tiles that
 * did not deselect.
 */
package app.gallery.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kds.just.enhancedview.view.EnhancedTextView;

import com.bratalia.pocketdols.R;

import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import app.binding2.StatsItemBinding;

import app.layout.DateFormats;
import app.layout.DialogHelper;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Grid of media tiles with an ordered multi-selection. Images (media type 1) are limited by
 * imageLimit and every other type by videoLimit.
 */
public final class MediaGridAdapter extends ItemListAdapter {
    private int imageLimit;
    private int videoLimit;
    /**
     * Insertion order is the order shown on tiles; the getter hands out this live list, so outside
     * changes show up at the next bind.
     */
    private final LinkedList<MediaData> selectedItems;

    public MediaGridAdapter(int imageLimit, int videoLimit) {
        this.imageLimit = imageLimit;
        this.videoLimit = videoLimit;
        this.selectedItems = new LinkedList<>();
    }

    public final int getImageLimit() {
        return this.imageLimit;
    }

    public final int getVideoLimit() {
        return this.videoLimit;
    }

    public final LinkedList<MediaData> getSelectedItems() {
        return this.selectedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the holder constructor sets its own layout params.
        StatsItemBinding itemBinding = StatsItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()));
        return new ItemViewHolder(itemBinding);
    }

    public final void setImageLimit(int imageLimit) {
        this.imageLimit = imageLimit;
    }

    public final void setVideoLimit(int videoLimit) {
        this.videoLimit = videoLimit;
    }


    public final class ItemViewHolder extends JsonViewHolder {
        private final StatsItemBinding binding;
        /**
         * False until the current thumbnail finishes loading; taps are ignored while it is false.
         */
        private boolean selectionEnabled;
        private RequestManager requestManager;


        public ItemViewHolder(StatsItemBinding statsItemBinding) {
            super((View) statsItemBinding.getRoot());
            this.binding = statsItemBinding;
            RequestManager manager = Glide.with(this.itemView.getContext());
            this.requestManager = manager;
            // Each tile spans its cell width and sizes its own height.
            statsItemBinding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.itemView.setOnClickListener((view) -> {
                onItemClick$lambda$0(this, MediaGridAdapter.this, view);
            });
        }

        private static final void onItemClick$lambda$0(ItemViewHolder holder, MediaGridAdapter this$0, View view) {

            // Taps before a successful thumbnail load, or on tiles with an empty content URI, do
            // nothing.
            if (holder.selectionEnabled) {
                // The label's selected state is set by updateSelectionState to mirror membership
                // in selectedItems.
                if (holder.binding.valueText.isSelected()) {

                    // Removal matches by full-field equality, and every tile is rebound so later
                    // numbers move down: removing the first of three leaves the others showing 1
                    // and 2. Returning here skips the listener.
                    this$0.getSelectedItems().remove(holder.getBoundData());
                    this$0.notifyDataSetChanged();
                    return;

                } else {
                    // Images and videos have separate selection limits
                    int cnt = ((MediaData) holder.getBoundData()).getMediaType() == MediaType2.PHOTO.getValue() ? this$0.getImageLimit() : this$0.getVideoLimit();

                    // When both limits are 1 or less this block is skipped, so nothing is added
                    // and the tap goes straight to the listener.
                    if ((this$0.getImageLimit() > 1 || this$0.getVideoLimit() > 1)) {
                        // Keep only selections of the same media type as the clicked item
                        Iterator<MediaData> iterator = this$0.getSelectedItems().iterator();
                        while (iterator.hasNext()) {
                            MediaData alItem = iterator.next();
                            if (((MediaData) holder.getBoundData()).getMediaType() != alItem.getMediaType()) {
                                // Removal goes through the iterator so the list can shrink during
                                // the walk; each removal refreshes the grid to clear those tiles'
                                // numbers.
                                iterator.remove();
                                this$0.notifyDataSetChanged();
                            }
                        }
                        if (!holder.binding.valueText.isSelected()) {
                            // Only same-type items remain at this point, so size counts against
                            // the clicked type's limit; with a limit of 9 and 9 selected, the
                            // tenth tap shows the limit toast instead.
                            if (this$0.getSelectedItems().size() < cnt) {
                                this$0.getSelectedItems().add((MediaData) holder.getBoundData());

                            } else {
                                Context context = holder.itemView.getContext();
                                String format = holder.itemView.getResources().getString(R.string.selection_limit, cnt);
                                DialogHelper.instance.showToastMessage(context, format);
                            }
                        }
                        // Refreshes this tile at once, since an append alone triggers no grid
                        // refresh.
                        holder.updateSelectionState();
                    }
                }

                // Reached after an append, a refused append, or a skipped selection block, and
                // passes the tile's adapter position and item.
                ItemActionListener listener = this$0.getListener();
                if (listener != null) {
                    View view1 = holder.itemView;
                    int position = holder.getBindingAdapterPosition();
                    MediaData boundData = (MediaData) holder.getBoundData();
                    listener.onItemAction(view1, position, boundData);
                }
            }
        }

        private final void updateSelectionState() {
            StatsItemBinding binding1 = this.binding;
            binding1.valueText.setText("");
            // Linear scan with equals; the first match's index plus one becomes the label, so the
            // third selected item shows 3.
            int size = MediaGridAdapter.this.getSelectedItems().size();
            boolean isSelected = false;
            int index = 0;
            while (true) {
                if (index >= size) {
                    break;
                }
                if (MediaGridAdapter.this.getSelectedItems().get(index).equals(getBoundData())) {
                    binding1.valueText.setText(String.valueOf(index + 1));
                    isSelected = true;
                    break;
                }
                index++;
            }
            binding1.valueText.setSelected(isSelected);
            // The subtitle is shown only on selected tiles and hidden on the rest.
            if (isSelected) {
                StatsItemBinding statsItemBinding = this.binding;
                EnhancedTextView enhancedTextView = statsItemBinding.subtitleText;
                ViewUtils.showWithFade(enhancedTextView, false);
                return;
            }
            StatsItemBinding statsItemBinding2 = this.binding;
            EnhancedTextView enhancedTextView2 = statsItemBinding2.subtitleText;
            ViewUtils.makeInvisible(enhancedTextView2, false);
        }

        @Override
        public void bind2(Object obj) {
            bindMediaData((MediaData) obj);
        }


        public void bindMediaData(MediaData mediaData) {
            super.bind2(mediaData);
            // Uri.EMPTY marks an item whose content URI could not be built; such tiles get the
            // error icon and stay unselectable.
            if (!Uri.EMPTY.equals(mediaData.getContentUrl())) {
                this.binding.iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Clearing the drawable and resetting selectionEnabled keeps a recycled holder
                // from showing or selecting the previous item while the new load runs.
                this.binding.iconImage.setImageDrawable(null);
                this.selectionEnabled = false;
                // Selection is enabled only once the thumbnail has loaded
                this.requestManager.asBitmap().listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        setSelectionEnabled(true);
                        // Returning false from either callback lets Glide go on to set the bitmap
                        // or the error drawable itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        setSelectionEnabled(false);
                        return false;
                    }
                }).error(android.R.drawable.ic_menu_report_image).load(mediaData.getContentUrl()).into(this.binding.iconImage);

            } else {
                this.selectionEnabled = false;
                this.binding.iconImage.setImageResource(android.R.drawable.ic_menu_report_image);
            }
            // Media type 3 shows the badge; every other type hides it.
            if (mediaData.getMediaType() == 3) {
                AppCompatImageView f = this.binding.badgeIcon;
                ViewUtils.showWithFade(f, false);
            } else {
                AppCompatImageView f2 = this.binding.badgeIcon;
                ViewUtils.makeInvisible(f2, false);
            }
            if (mediaData.getDuration() != null) {
                StatsItemBinding statsItemBinding = this.binding;
                // The duration in milliseconds is formatted in UTC so it reads as elapsed time:
                // 75000 shows 01:15.
                statsItemBinding.titleText.setText(DateFormats.instance.formatMillisInZone(mediaData.getDuration().longValue(), "mm:ss", "UTC"));
            }
            // Runs last so the number and subtitle reflect the selection list for this newly bound
            // item.
            updateSelectionState();
        }

        public final void setSelectionEnabled(boolean enabled) {
            this.selectionEnabled = enabled;
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the content URI's hash, so the same media keeps its id across
        // reloaded pages.
        return ((MediaData) getItems().get(position)).getContentUrl().hashCode();
    }

    /** Both limits default to 9. */
    public MediaGridAdapter() {
        this(9, 9);
    }
}
