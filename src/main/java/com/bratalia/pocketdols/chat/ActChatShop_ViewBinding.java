/*
 * Looks up the shop container and point button of an ActChatShop from its root view and stores
 * them in the activity's fields; each lookup throws if its id is missing or the view has another
 * type.
 */
package com.bratalia.pocketdols.chat;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActChatShop_ViewBinding implements Unbinder {
    public ActChatShop_ViewBinding(ActChatShop actChatShop, View view) {
        actChatShop.act_chat_shop_container = Utils.findRequiredViewAsType(view, R.id.act_chat_shop_container, "field 'act_chat_shop_container'", FrameLayout.class);
        actChatShop.act_chat_shop_point_btn = Utils.findRequiredViewAsType(view, R.id.act_chat_shop_point_btn, "field 'act_chat_shop_point_btn'", EnhancedTextView.class);
    }

    /**
     * Clears nothing, so the activity keeps both view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
