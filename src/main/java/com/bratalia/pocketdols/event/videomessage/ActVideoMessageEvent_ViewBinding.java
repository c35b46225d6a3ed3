/*
 * Looks up four views of ActVideoMessageEvent's layout in the constructor and writes them into the
 * activity's fields: two image buttons, a TabLayout and a ViewPager2.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bratalia.pocketdols.R;

public class ActVideoMessageEvent_ViewBinding implements Unbinder {
    public ActVideoMessageEvent_ViewBinding(ActVideoMessageEvent target, View source) {
        target.act_vm_event_archive_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_event_archive_btn, "field 'act_vm_event_archive_btn'", ImageView.class);
        target.act_vm_event_help_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_event_help_btn, "field 'act_vm_event_help_btn'", ImageView.class);
        // The TabLayout and the ViewPager2 are separate lookups, and this binding does not attach
        // the tabs to the pager.
        target.act_vm_event_tablayout = Utils.findRequiredViewAsType(source, R.id.act_vm_event_tablayout, "field 'act_vm_event_tablayout'", TabLayout.class);
        target.act_vm_event_viewpager = Utils.findRequiredViewAsType(source, R.id.act_vm_event_viewpager, "field 'act_vm_event_viewpager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
    }
}
