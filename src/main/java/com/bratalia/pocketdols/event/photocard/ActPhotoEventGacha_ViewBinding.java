/*
 * Fills the fields of an ActPhotoEventGacha with the views of its card-draw layout: title, tabs
 * and pager, the three flip cards, result texts, buttons, a list and a zoom image. All the work
 * happens in the constructor. No reference to the target is kept, so unbind has nothing to clear
 * and all twenty fields stay set.
 */
package com.bratalia.pocketdols.event.photocard;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.ZoomImageView;

public class ActPhotoEventGacha_ViewBinding implements Unbinder {
    /**
     * ButterKnife finds a binding by the target's class name plus _ViewBinding and calls its
     * (target, View) constructor, so both this class name and this signature have to stay as they
     * are.
     */
    public ActPhotoEventGacha_ViewBinding(ActPhotoEventGacha gacha, View view) {
        gacha.act_photo_card_title = Utils.d(view, R.id.act_photo_card_title, "field 'act_photo_card_title'", EnhancedTextView.class);
        gacha.act_photo_card_back = Utils.d(view, R.id.act_photo_card_back, "field 'act_photo_card_back'", ImageView.class);
        gacha.act_photo_card_tablayout = Utils.d(view, R.id.act_photo_card_tablayout, "field 'act_photo_card_tablayout'", TabLayout.class);
        gacha.act_photo_card_viewpager = Utils.d(view, R.id.act_photo_card_viewpager, "field 'act_photo_card_viewpager'", ViewPager2.class);
        gacha.act_photo_card_layout = Utils.d(view, R.id.act_photo_card_layout, "field 'act_photo_card_layout'", ConstraintLayout.class);
        gacha.act_photo_card_back_btn = Utils.d(view, R.id.act_photo_card_back_btn, "field 'act_photo_card_back_btn'", ImageView.class);
        gacha.act_photo_card_heart_tv = Utils.d(view, R.id.act_photo_card_heart_tv, "field 'act_photo_card_heart_tv'", EnhancedTextView.class);
        gacha.act_photo_card_congre_tv = Utils.d(view, R.id.act_photo_card_congre_tv, "field 'act_photo_card_congre_tv'", EnhancedTextView.class);
        gacha.act_photo_card_regame_btn = Utils.d(view, R.id.act_photo_card_regame_btn, "field 'act_photo_card_regame_btn'", ConstraintLayout.class);
        gacha.act_photo_card_regame_tv = Utils.d(view, R.id.act_photo_card_regame_tv, "field 'act_photo_card_regame_tv'", EnhancedTextView.class);
        gacha.act_photo_card_point_tv = Utils.d(view, R.id.act_photo_card_point_tv, "field 'act_photo_card_point_tv'", EnhancedTextView.class);
        gacha.act_photo_card_go_album_btn = Utils.d(view, R.id.act_photo_card_go_album_btn, "field 'act_photo_card_go_album_btn'", EnhancedTextView.class);
        // act_photo_card_list_line is taken as a plain View through findRequiredView, which throws
        // IllegalStateException naming the field when the layout lacks that id; unlike the lines
        // around it, no class is passed.
        gacha.act_photo_card_list_line = Utils.findRequiredView(view, R.id.act_photo_card_list_line, "field 'act_photo_card_list_line'");
        gacha.act_photo_card_rv = Utils.d(view, R.id.act_photo_card_rv, "field 'act_photo_card_rv'", RecyclerView.class);
        // FlipCardView has no import because it lives in this same package, and its three fields
        // are assigned the same way as the other typed views.
        gacha.act_photo_card_01 = Utils.d(view, R.id.act_photo_card_01, "field 'act_photo_card_01'", FlipCardView.class);
        gacha.act_photo_card_02 = Utils.d(view, R.id.act_photo_card_02, "field 'act_photo_card_02'", FlipCardView.class);
        gacha.act_photo_card_03 = Utils.d(view, R.id.act_photo_card_03, "field 'act_photo_card_03'", FlipCardView.class);
        gacha.act_photo_card_remove_point_ani = Utils.d(view, R.id.act_photo_card_remove_point_ani, "field 'act_photo_card_remove_point_ani'", ImageView.class);
        gacha.act_photo_card_choice_msg = Utils.d(view, R.id.act_photo_card_choice_msg, "field 'act_photo_card_choice_msg'", EnhancedTextView.class);
        gacha.act_photo_card_zoom_img = Utils.d(view, R.id.act_photo_card_zoom_img, "field 'act_photo_card_zoom_img'", ZoomImageView.class);
    }

    /**
     * Does nothing, so the views stay referenced by the activity after this call.
     */
    @Override
    public void unbind() {
    }
}
