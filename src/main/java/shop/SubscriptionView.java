package shop;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.BaseActivity;
import core.BaseViewHolder;
import databinding.ViewSubscriptionBinding;
import com.bratalia.pocketdols.purchase.buy.ActSubscribe;

/**
 * The shop's subscription page (ActPurchaseInapp's third tab): its button opens ActSubscribe, where a
 * subscription and its artists are chosen and bought.
 */
public class SubscriptionView extends BaseViewHolder<String> {
    protected final ViewSubscriptionBinding binding;

    public SubscriptionView(BaseActivity activity, ViewSubscriptionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // A ViewPager2 page fills the pager.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        binding.openButton.setOnClickListener(v -> activity.startActivity(new Intent(activity, ActSubscribe.class)));
    }
}
