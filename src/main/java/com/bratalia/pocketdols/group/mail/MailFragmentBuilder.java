package com.bratalia.pocketdols.group.mail;

import android.os.Bundle;

/**
 * Builds the group home's mail tab (ActGroup): the group's JSON goes in as the fragment's "json"
 * argument, which FrmIdolMail reads back in onCreate.
 */
public class MailFragmentBuilder {
    private final Bundle args = new Bundle();

    public MailFragmentBuilder setGroupJson(String groupJson) {
        args.putString("json", groupJson);
        return this;
    }

    public FrmIdolMail build() {
        FrmIdolMail fragment = new FrmIdolMail();
        fragment.setArguments(args);
        return fragment;
    }
}
