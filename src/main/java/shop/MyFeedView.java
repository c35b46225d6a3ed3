package shop;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.BaseActivity;
import core.BaseViewHolder;
import databinding.ViewMyFeedBinding;
import com.bratalia.pocketdols.purchase.ActOrdersJC;

/**
 * The shop's page of the member's own purchases (ActPurchaseInapp's last tab): its button opens
 * ActOrdersJC, the member's orders.
 */
public class MyFeedView extends BaseViewHolder<String> {
    protected final ViewMyFeedBinding binding;

    public MyFeedView(BaseActivity activity, ViewMyFeedBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // A ViewPager2 page fills the pager.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        binding.openButton.setOnClickListener(v -> activity.startActivity(new Intent(activity, ActOrdersJC.class)));
    }

    /** The screen is closing: a late tap opens nothing. */
    public void destroy() {
        binding.openButton.setOnClickListener(null);
    }
}
