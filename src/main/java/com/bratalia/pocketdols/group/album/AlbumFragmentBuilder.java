package com.bratalia.pocketdols.group.album;

import android.os.Bundle;

/**
 * Builds FrmIdolAlbum with its argument (the fragment-arguments builder ActGroup uses): setGroupJson is kept under
 * "groupKey", the name the fragment reads it by.
 */
public final class AlbumFragmentBuilder {
    private final Bundle args = new Bundle();

    public AlbumFragmentBuilder setGroupJson(String value) {
        args.putString("groupKey", value);
        return this;
    }

    public FrmIdolAlbum build() {
        FrmIdolAlbum fragment = new FrmIdolAlbum();
        fragment.setArguments(args);
        return fragment;
    }
}
