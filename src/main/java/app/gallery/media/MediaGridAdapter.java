package app.gallery.media;

import Gb.U_2;
import Gb.V_2;

import O4.g_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.l_2;
import com.kds.just.enhancedview.view.EnhancedTextView;

import app.res.StringIds;

import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import app.binding2.StatsItemBinding;

import app.layout.DateFormats;
import app.layout.DialogHelper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import y4.q_2;

/**
 * Grid of media tiles with an ordered multi-selection. The two column counts also act as selection
 * limits: images (media type 1) use the portrait count and every other type uses the landscape
 * count.
 */
public final class MediaGridAdapter extends ItemListAdapter<MediaData> {
    private int columnCountPortrait;
    private int columnCountLandscape;
    /**
     * Order matters. A tile's badge shows its 1-based position in this list, and membership is
     * found with MediaData.equals, which compares every field.
     */
    private final LinkedList<MediaData> selectedItems;

    public MediaGridAdapter(int columnCountPortrait, int columnCountLandscape) {
        this.columnCountPortrait = columnCountPortrait;
        this.columnCountLandscape = columnCountLandscape;
        this.selectedItems = new LinkedList<>();
    }

    public final int getColumnCountPortrait() {
        return this.columnCountPortrait;
    }

    public final int getColumnCountLandscape() {
        return this.columnCountLandscape;
    }

    public final LinkedList<MediaData> getSelectedItems() {
        return this.selectedItems;
    }

    @Override
    public JsonViewHolder<MediaData> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Gb.t_2.h(viewGroup, "parent");
        StatsItemBinding itemBinding = StatsItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()));
        Gb.t_2.g(itemBinding, "inflate(...)");
        return new ItemViewHolder(itemBinding);
    }

    public final void setColumnCountPortrait(int columnCountPortrait) {
        this.columnCountPortrait = columnCountPortrait;
    }

    public final void setColumnCountLandscape(int columnCountLandscape) {
        this.columnCountLandscape = columnCountLandscape;
    }


    public final class ItemViewHolder extends JsonViewHolder<MediaData> {
        private final StatsItemBinding binding;
        private boolean selectionEnabled;
        private l_2 requestManager;


        public ItemViewHolder(StatsItemBinding statsItemBinding) {
            super((View) statsItemBinding.getRoot());
            Gb.t_2.h(statsItemBinding, "binding");
            this.binding = statsItemBinding;
            l_2 manager = com.bumptech.glide.b_2.t(this.itemView.getContext());
            Gb.t_2.g(manager, "with(...)");
            this.requestManager = manager;
            // -1 and -2 are the platform's match-parent and wrap-content values, so each tile
            // spans its cell width and sizes its own height.
            statsItemBinding.getRoot().setLayoutParams(new RecyclerView.r_2(-1, -2));
            this.itemView.setOnClickListener((view) -> {
                onItemClick$lambda$0(this, MediaGridAdapter.this, view);
            });
        }

        /**
         * Taps are ignored until selectionEnabled is set, and that happens only after the
         * thumbnail loads successfully.
         */
        private static final void onItemClick$lambda$0(ItemViewHolder holder, MediaGridAdapter this$0, View view) {

            if (holder.selectionEnabled) {
                // The badge view's selected state stands for membership, and updateSelectionState
                // keeps it in step with selectedItems.
                if (holder.binding.valueText.isSelected()) {

                    // Deselection returns early, so the listener below never hears about it.
                    V_2.a(this$0.getSelectedItems()).remove(holder.getBoundData());
                    this$0.j();
                    return;

                } else {
                    // Images and videos have separate selection limits
                    int cnt = holder.getBoundData().getMediaType() == 1 ? this$0.getColumnCountPortrait() : this$0.getColumnCountLandscape();

                    // When both limits are 1 or less, nothing is selected here and the tap only
                    // reaches the listener.
                    if ((this$0.getColumnCountPortrait() > 1 || this$0.getColumnCountLandscape() > 1)) {
                        // Keep only selections of the same media type as the clicked item
                        Iterator<MediaData> iterator = this$0.getSelectedItems().iterator();
                        Iterator<MediaData> iterator2 = iterator;
                        Gb.t_2.g(iterator2, "iterator(...)");
                        while (iterator2.hasNext()) {
                            Object next = iterator2.next();
                            Gb.t_2.g(next, "next(...)");
                            MediaData alItem = (MediaData) next;
                            if (holder.getBoundData().getMediaType() != alItem.getMediaType()) {
                                iterator2.remove();
                            }
                        }
                        if (!holder.binding.valueText.isSelected()) {
                            // When the limit is reached nothing is added. With a limit of 9 and 9
                            // items already selected, the selection-limit message is formatted
                            // with 9.
                            if (this$0.getSelectedItems().size() < cnt) {
                                this$0.getSelectedItems().add(holder.getBoundData());

                            } else {
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context context = holder.itemView.getContext();
                                U_2 stringCompanion = U_2.a;
                                String string = holder.itemView.getResources().getString(StringIds.selectionLimit);
                                Gb.t_2.g(string, "getString(...)");
                                String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(cnt)}, 1));
                                Gb.t_2.g(format, "format(...)");
                                dialogHelper.showMessage(context, format);
                            }
                        }
                        holder.updateSelectionState();
                    }
                }

                // Reached after an item is added, after a refused add, or when both limits are 1
                // or less.
                ItemActionListener<MediaData> listener = this$0.getListener();
                if (listener != null) {
                    View view1 = holder.itemView;
                    Gb.t_2.g(view1, "itemView");
                    int position = holder.n();
                    MediaData boundData = holder.getBoundData();
                    Gb.t_2.e(boundData);
                    listener.onItemAction(view1, position, boundData);
                }
            }
        }

        /**
         * Rebuilds the badge from scratch on every call, so a recycled view never keeps an old
         * number. The scan is linear in the number of selected items.
         */
        private final void updateSelectionState() {
            StatsItemBinding binding1 = this.binding;
            binding1.valueText.setText("");
            int size = MediaGridAdapter.this.getSelectedItems().size();
            boolean isSelected = false;
            int index = 0;
            while (true) {
                if (index >= size) {
                    break;
                }
                // Equality covers every field, so the same file loaded with a different
                // scrollerDate does not match.
                if (Gb.t_2.c(MediaGridAdapter.this.getSelectedItems().get(index), getBoundData())) {
                    binding1.valueText.setText(String.valueOf(index + 1));
                    isSelected = true;
                    break;
                }
                index++;
            }
            // Frame visibility follows the same flag as the badge.
            binding1.valueText.setSelected(isSelected);
            if (isSelected) {
                StatsItemBinding statsItemBinding = this.binding;
                EnhancedTextView enhancedTextView = statsItemBinding.imagepickerItemFrame;
                Gb.t_2.g(enhancedTextView, "imagepickerItemFrame");
                ViewUtils.makeVisible(enhancedTextView, false, 1, null);
                return;
            }
            StatsItemBinding statsItemBinding2 = this.binding;
            EnhancedTextView enhancedTextView2 = statsItemBinding2.imagepickerItemFrame;
            Gb.t_2.g(enhancedTextView2, "imagepickerItemFrame");
            ViewUtils.makeInvisible(enhancedTextView2, false, 1, null);
        }

        @Override
        public void bind2(MediaData obj) {
            bindMediaData(obj);
        }


        public void bindMediaData(MediaData mediaData) {
            Gb.t_2.h(mediaData, "item");
            super.bind2(mediaData);
            // Items whose URL could not be built carry Uri.EMPTY. They get the fallback icon and
            // can never be selected.
            if (!Gb.t_2.c(mediaData.getContentUrl(), Uri.EMPTY)) {
                this.binding.iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Clears the previous item's picture while the new request loads, because holders
                // are reused.
                this.binding.iconImage.setImageDrawable(null);
                // Selection is enabled only once the thumbnail has loaded
                com.bumptech.glide.k_2 baseRequestOptions = (com.bumptech.glide.k_2) this.requestManager.f().O0(new g_2() {
                    public boolean onResourceReady(Bitmap resource, Object model, P4.i_2<Bitmap> target, w4.a_2 dataSource, boolean isFirstResource) {
                        Gb.t_2.h(resource, "resource");
                        Gb.t_2.h(model, "model");
                        Gb.t_2.h(dataSource, "dataSource");

                        // Only a successful load makes the tile selectable, and the failure
                        // callback below turns it off again.
                        setSelectionEnabled(true);
                        return false;
                    }

                    @Override
                    public boolean e(Object resource, Object model, P4.i_2 target, w4.a_2 dataSource, boolean isFirstResource) {
                        return onResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean f(q_2 exception, Object model, P4.i_2 target, boolean isFirstResource) {
                        Gb.t_2.h(target, "target");
                        setSelectionEnabled(false);
                        return false;
                    }
                }).k(android.R.drawable.ic_menu_report_image);
                Gb.t_2.e(baseRequestOptions.Q0(mediaData.getContentUrl()).M0(this.binding.iconImage));

            } else {
                this.selectionEnabled = false;
                this.binding.iconImage.setImageResource(android.R.drawable.ic_menu_report_image);
            }
            // Type 3 matches the video selection argument used by MediaViewModel.
            if (mediaData.getMediaType() == 3) {
                AppCompatImageView f = this.binding.imagepickerVideoIcon;
                Gb.t_2.g(f, "imagepickerVideoIcon");
                ViewUtils.makeVisible(f, false, 1, null);
            } else {
                AppCompatImageView f2 = this.binding.imagepickerVideoIcon;
                Gb.t_2.g(f2, "imagepickerVideoIcon");
                ViewUtils.makeInvisible(f2, false, 1, null);
            }
            // Duration is null when the cursor lacks the column, which MediaQuery omits below API
            // 29.
            if (mediaData.getDuration() != null) {
                StatsItemBinding statsItemBinding = this.binding;
                statsItemBinding.titleText.setText(DateFormats.INSTANCE.formatTime(mediaData.getDuration().longValue(), "mm:ss"));
            }
            // Runs last so the badge reflects the item just bound.
            updateSelectionState();
        }

        public final void setSelectionEnabled(boolean enabled) {
            this.selectionEnabled = enabled;
        }
    }

    /**
     * The id comes only from the content URL's hash, so items sharing a URL, such as several
     * Uri.EMPTY ones, share an id.
     */
    @Override
    public long getItemId(int position) {
        return ((MediaData) getItems().get(position)).getContentUrl().hashCode();
    }

    // Kotlin default-argument constructor: each set bit in mask selects the default value
    public MediaGridAdapter(int columnCountPortrait, int columnCountLandscape, int mask, Gb.k_2 marker) {
        // Both counts default to 9. Mask 3 defaults both, and mask 2 defaults only the landscape
        // count.
        this((mask & 1) != 0 ? 9 : columnCountPortrait, (mask & 2) != 0 ? 9 : columnCountLandscape);
    }
}
