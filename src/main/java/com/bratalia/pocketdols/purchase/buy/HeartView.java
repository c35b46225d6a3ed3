package com.bratalia.pocketdols.purchase.buy;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.BaseActivity;
import core.BaseViewHolder;
import databinding.ViewHeartBinding;
import com.bratalia.pocketdols.ad.ActHeartCharging;

/**
 * The shop's heart page (ActPurchaseInapp's second tab, which HeartPointView opens): hearts are
 * charged on ActHeartCharging, which its button opens.
 */
public class HeartView extends BaseViewHolder<String> {
    protected final ViewHeartBinding binding;

    public HeartView(BaseActivity activity, ViewHeartBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // A ViewPager2 page fills the pager.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        binding.openButton.setOnClickListener(v -> activity.startActivity(new Intent(activity, ActHeartCharging.class)));
    }
}
