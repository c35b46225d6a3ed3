package com.bratalia.pocketdols.views.swipemenu;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager that disables vertical scrolling while swiping is locked.
 */
public final class SSMLLinearLayoutManager extends LinearLayoutManager {
   @Override
   public boolean canScrollVertically() {
      // This is read on each scroll query, so a change to the shared lock takes effect at once
      // without replacing the manager.
      return !SwipeMenuLayout.Companion.isSwipeLocked();
   }

   protected SSMLLinearLayoutManager() {
      super(null);
   }

   public SSMLLinearLayoutManager(Context context) {
      super(context);
   }
}
