package banner;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import app.layout.JsonUtils;
import app.ui.recycler.BaseActivity;
import core.BaseViewHolder;
import databinding.ItemEventBannerBinding;

/**
 * A page of a banner pager (EventBanner): the banner's picture ("img", as the server's banners
 * name it). The pager's adapter handles the taps, finding the banner through getData.
 */
public class BannerItemHolder extends BaseViewHolder<Object> {
    private final ItemEventBannerBinding binding;
    private final BaseActivity activity;

    public BannerItemHolder(ItemEventBannerBinding binding, BaseActivity activity) {
        super(binding.getRoot());
        this.binding = binding;
        this.activity = activity;
        // A ViewPager2 page fills the pager.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bind(int pos, Object item) {
        super.bind(pos, item);
        ImageView image = binding.bannerImage;
        if (activity != null && item instanceof JsonObject) {
            activity.glide().load(JsonUtils.getString((JsonObject) item, "img", "")).into(image);
        }
    }
}
