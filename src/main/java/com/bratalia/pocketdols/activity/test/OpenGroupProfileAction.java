/*
 * Action attached to the inner row of each list entry. When invoked, it starts ActGroupProfileJC
 * from the captured activity and passes the item's group number as the EXTRA_GROUP_NO int extra.
 */
package com.bratalia.pocketdols.activity.test;

import Fb.Function0;

import android.content.Intent;

import com.bratalia.pocketdols.profile.ActGroupProfileJC;

import rb.Unit;

final class OpenGroupProfileAction implements Function0 {
    final ActTestWebViewCrawling $this_run;
    final ActTestWebViewCrawling.GroupItem $item;

    OpenGroupProfileAction(ActTestWebViewCrawling actTestWebViewCrawling, ActTestWebViewCrawling.GroupItem groupItem) {
        this.$this_run = actTestWebViewCrawling;
        this.$item = groupItem;
    }

    @Override
    public final Object invoke() {
        ActTestWebViewCrawling actTestWebViewCrawling = this.$this_run;
        ActTestWebViewCrawling.GroupItem groupItem = this.$item;
        // For the item with groupNo 144, the started intent carries EXTRA_GROUP_NO = 144.
        actTestWebViewCrawling.startActivity(new Intent(actTestWebViewCrawling, (Class<?>) ActGroupProfileJC.class).putExtra("EXTRA_GROUP_NO", groupItem.getGroupNo()));
        return Unit.INSTANCE;
    }
}
