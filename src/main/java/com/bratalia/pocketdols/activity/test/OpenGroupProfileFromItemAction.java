/*
 * Action for each row's second text. It starts the same ActGroupProfileJC screen with the same
 * EXTRA_GROUP_NO extra as OpenGroupProfileAction and differs only in field names and constructor
 * argument order.
 */
package com.bratalia.pocketdols.activity.test;

import Fb.Function0;

import android.content.Intent;

import com.bratalia.pocketdols.profile.ActGroupProfileJC;

import rb.Unit;

final class OpenGroupProfileFromItemAction implements Function0 {
    final ActTestWebViewCrawling.GroupItem $item;
    final ActTestWebViewCrawling this$0;

    OpenGroupProfileFromItemAction(ActTestWebViewCrawling actTestWebViewCrawling, ActTestWebViewCrawling.GroupItem groupItem) {
        this.this$0 = actTestWebViewCrawling;
        this.$item = groupItem;
    }

    @Override
    public final Object invoke() {
        ActTestWebViewCrawling actTestWebViewCrawling = this.this$0;
        ActTestWebViewCrawling.GroupItem groupItem = this.$item;
        // For the item with groupNo 107, the intent carries EXTRA_GROUP_NO = 107.
        actTestWebViewCrawling.startActivity(new Intent(actTestWebViewCrawling, (Class<?>) ActGroupProfileJC.class).putExtra("EXTRA_GROUP_NO", groupItem.getGroupNo()));
        return Unit.INSTANCE;
    }
}
