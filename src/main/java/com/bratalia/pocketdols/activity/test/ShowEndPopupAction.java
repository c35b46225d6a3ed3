/*
 * Outer-row action that opens an ImageDialog whose message is the item's toString text, shown
 * through the activity's support fragment manager under the tag end_popup.
 */
package com.bratalia.pocketdols.activity.test;

import Fb.Function0;

import app.dialog.ImageDialog;

import rb.Unit;

final class ShowEndPopupAction implements Function0 {
    final ActTestWebViewCrawling.GroupItem $item;
    final ActTestWebViewCrawling this$0;

    ShowEndPopupAction(ActTestWebViewCrawling.GroupItem groupItem, ActTestWebViewCrawling actTestWebViewCrawling) {
        this.$item = groupItem;
        this.this$0 = actTestWebViewCrawling;
    }

    @Override
    public final Object invoke() {
        ActTestWebViewCrawling.GroupItem groupItem = this.$item;
        ActTestWebViewCrawling actTestWebViewCrawling = this.this$0;
        // A new dialog is built on every invocation, so repeated taps each show a fresh one under
        // the same tag.
        new ImageDialog().setMessage(groupItem.toString()).show(actTestWebViewCrawling.getSupportFragmentManager(), "end_popup");
        return Unit.INSTANCE;
    }
}
