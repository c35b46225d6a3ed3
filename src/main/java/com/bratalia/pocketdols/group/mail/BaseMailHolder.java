package com.bratalia.pocketdols.group.mail;

import android.view.View;

import com.bratalia.pocket.lib.base.BaseHolder;

/**
 * A page of the mail tab's pager (FrmIdolMail) and of the video-message tab inside it: bind keeps
 * the page's title and hands it to onBind, where a page loads its list.
 */
public abstract class BaseMailHolder extends BaseHolder<String> {
    public BaseMailHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, String title) {
        super.bind(position, title);
        onBind(title);
    }

    protected void onBind(String title) {
    }
}
