/*
 * Keeps an IndicatorView's item count in step with a ViewPager2 adapter, recounting through
 * IndicatorView.countItems on each change while the indicator is set to use that count.
 */
package com.bratalia.pocketdols.views.indicator;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class RecyclerItemCountObserver extends RecyclerView.AdapterDataObserver {
   final IndicatorView  indicator;

   RecyclerItemCountObserver(IndicatorView indicator) {
      this.indicator = indicator;
   }

   @Override
   public void onChanged() {
      if ( indicator.getUseViewPager2ItemCount()) {
         ViewPager2 viewPager2 = indicator.getViewPager2();
         // Throws if the option is on but no ViewPager2 is attached.
         Intrinsics.checkNotNull(viewPager2);
         RecyclerView.Adapter adapter = viewPager2.getAdapter();
         // A missing adapter yields a count of 0.
         indicator.setItemCount(adapter != null ? IndicatorView.countItems(indicator, adapter) : 0);
      }
   }
}
