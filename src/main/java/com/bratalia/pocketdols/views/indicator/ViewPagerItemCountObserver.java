/*
 * Copies the item count of the indicator's ViewPager adapter into the IndicatorView on each data
 * change, but only while the indicator is set to use the ViewPager count.
 */
package com.bratalia.pocketdols.views.indicator;

import kotlin.jvm.internal.Intrinsics;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerItemCountObserver extends DataSetObserver {
   final IndicatorView indicator;

   ViewPagerItemCountObserver(IndicatorView indicator) {
      this.indicator = indicator;
   }

   @Override
   public void onChanged() {
      if (indicator.getUseViewPagerItemCount()) {
         ViewPager viewPager = indicator.getViewPager();

         // Throws if the option is on but no ViewPager is attached.
         Intrinsics.checkNotNull(viewPager);
         int count = viewPager.getAdapter().getCount();

         indicator.setItemCount(count);
      }
   }
}
