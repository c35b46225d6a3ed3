/*
 * An image view that shows a member's profile picture as a circle and reacts to clicks.
 * setProfileImg stores the profile JSON and loads its thumbnail, or the full image when the
 * thumbnail is empty. It also makes a click open the profile screen chosen by mb_type, through the
 * shared ProfileNavigator. setIsZoom replaces that click handling: when enabled it opens the
 * picture in ActMediaViewer, and otherwise clicks do nothing. Both methods set the same click
 * listener, so whichever runs last decides what a click does.
 */
package com.bratalia.pocketdols.views;


import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.bratalia.pocketdols.activity.ActMediaViewer;
import com.bratalia.pocketdols.profile.ActArtistProfileJC;
import com.bratalia.pocketdols.profile.ActUserProfileJC;

import app.layout.JsonBuilder;
import app.layout.JsonUtils;

import log.Logger;

import app.ui.recycler.BaseActivity;

public final class ProfileImageView extends EnhancedImageView {
    public static final int defaultSize = 8;
    /**
     * The last JSON passed to setProfileImg; null until then.
     */
    private JsonObject profileObj;
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final ProfileNavigator navigator = new ProfileNavigator();
    public static final class ProfileNavigator {
        private ProfileNavigator() {
        }

        /**
         * Types F and C open the user profile and A opens the artist profile, with mb_no as
         * EXTRA_SEQ; any other type starts nothing.
         */
        public void startProfile(Context ctx, String type, int mb_no) {
            String pt = type;
            Logger.instance.log("DEV0001_TEST_startProfile type["+ pt +"] mbno["+mb_no+"]");
            switch (pt) {
                case "F": ctx.startActivity(new Intent(ctx, ActUserProfileJC.class).putExtra("EXTRA_SEQ", mb_no));
                    break;
                case "A": ctx.startActivity(new Intent(ctx, ActArtistProfileJC.class).putExtra("EXTRA_SEQ", mb_no));
                    break;
                case "C":  ctx.startActivity(new Intent(ctx, ActUserProfileJC.class).putExtra("EXTRA_SEQ", mb_no));
                    break;
            }
        }
    }
    public ProfileImageView(Context ctx) {
        super(ctx);
        init();
    }
    public ProfileImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init();
    }

    /**
     * Example: {"img_thumb": "", "img": "x.jpg"} gives x.jpg, and both keys missing give an empty
     * string.
     */
    private String pickImageUrl(JsonObject json) {
        String url = JsonUtils.instance.getString(json, "img_thumb", "");
        if(url.length() == 0)
            url = JsonUtils.instance.getString(json, "img", "");
        return url;
    }
    private void init() {
    }

    public void setImageUrl(@NonNull String url) {
        // Loading goes through the host activity's request manager, with a circular crop and a
        // fallback drawable.
        BaseActivity act = BaseActivity.companion.fromContext(getContext());
        setRequestManager(act.glide()).circleCrop().setRound(true).setThumbnail(0.8F).setDefaultImage(2131231392).load(url);
    }

    public void setIsZoom(boolean zoomable) {
        if (zoomable) {
            setOnClickListener(v -> {
                // The URL is read at click time, so it reflects the latest setProfileImg; with no
                // URL the click does nothing.
                String url = pickImageUrl(profileObj);
                if (TextUtils.isEmpty(url)) return;

                Rect startBounds = new Rect();
                getGlobalVisibleRect(startBounds);

                String type = "image";
                // A null profileObj becomes an empty object, so the nickname lookup falls back to
                // an empty string.
                profileObj = profileObj != null ? profileObj : new JsonObject();
                String name = JsonUtils.instance.getString(profileObj, "mb_nick", "");
                // The viewer gets one media item built from the url and type, plus the member's
                // nickname.
                ActMediaViewer.Companion.startForList(BaseActivity.companion.fromContext(getContext()), this, new JsonBuilder(new JsonObject())
                        .addString("url", url)
                        .addString("type", type)
                        .getJson(), name, true, null);
            });
        } else {
            // The empty listener replaces any earlier click handler.
            setOnClickListener(v -> {
            });
        }
    }
    public void setProfileImg(JsonObject json) {
        // The placeholder shows at once, so the previous member's picture does not linger while
        // the new one loads.
        setImageResource(2131231392);
        profileObj = json;
        setImageUrl(pickImageUrl(json));
        // mb_type is read now, while mb_no is read from profileObj at click time; a missing mb_no
        // yields -1.
        String type = JsonUtils.instance.getString(profileObj, "mb_type", "");
        setOnClickListener(v -> {
            navigator.startProfile(getContext(), type, JsonUtils.instance.getInt(profileObj, "mb_no", -1));
        });
    }

}
