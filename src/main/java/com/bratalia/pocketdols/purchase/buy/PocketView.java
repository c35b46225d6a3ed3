package com.bratalia.pocketdols.purchase.buy;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.BaseActivity;
import core.BaseViewHolder;
import databinding.ViewPocketBinding;
import app.billing.BuyStartIndex;

/**
 * The shop's pocket page (ActPurchaseInapp's first tab): pockets are bought on ActBuyInapp's point page,
 * which its button opens.
 */
public class PocketView extends BaseViewHolder<String> {
    protected final ViewPocketBinding binding;

    public PocketView(BaseActivity activity, ViewPocketBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // A ViewPager2 page fills the pager.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        binding.openButton.setOnClickListener(v -> activity.startActivity(new Intent(activity, ActBuyInapp.class)
                .putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex())));
    }
}
