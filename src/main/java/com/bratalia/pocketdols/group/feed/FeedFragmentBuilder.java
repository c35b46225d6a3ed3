package com.bratalia.pocketdols.group.feed;

import android.os.Bundle;

/**
 * Builds FrmIdolFeed with its argument (the fragment-arguments builder ActGroup uses): setGroupJson is kept under
 * "groupJson", the name the fragment reads it by.
 */
public final class FeedFragmentBuilder {
    private final Bundle args = new Bundle();

    public FeedFragmentBuilder setGroupJson(String value) {
        args.putString("groupJson", value);
        return this;
    }

    public FrmIdolFeed build() {
        FrmIdolFeed fragment = new FrmIdolFeed();
        fragment.setArguments(args);
        return fragment;
    }
}
