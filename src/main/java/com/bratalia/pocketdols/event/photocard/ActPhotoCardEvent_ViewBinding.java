/*
 * Assigns the four views of the photo card event screen to the fields of an ActPhotoCardEvent in
 * the constructor and sets them back to null in unbind. The target is kept only so unbind can
 * reach it, and a second unbind call finds it null and returns quietly.
 */
package com.bratalia.pocketdols.event.photocard;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.bratalia.pocketdols.R;

public class ActPhotoCardEvent_ViewBinding implements Unbinder {
    private ActPhotoCardEvent target;

    public ActPhotoCardEvent_ViewBinding(ActPhotoCardEvent event, View view) {
        this.target = event;
        event.act_photo_event_appbar = Utils.d(view, R.id.act_photo_event_appbar, "field 'act_photo_event_appbar'", AppBarLayout.class);
        event.act_photo_event_help_btn = Utils.d(view, R.id.act_photo_event_help_btn, "field 'act_photo_event_help_btn'", ImageView.class);
        event.act_photo_event_top_img = Utils.d(view, R.id.act_photo_event_top_img, "field 'act_photo_event_top_img'", ImageView.class);
        event.act_photo_event_rv = Utils.d(view, R.id.act_photo_event_rv, "field 'act_photo_event_rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActPhotoCardEvent event = this.target;
        if (event == null) {
            return;
        }
        // target is cleared before the fields, so any later unbind stops at the null check above
        // without touching the activity again.
        this.target = null;
        event.act_photo_event_appbar = null;
        event.act_photo_event_help_btn = null;
        event.act_photo_event_top_img = null;
        event.act_photo_event_rv = null;
    }
}
