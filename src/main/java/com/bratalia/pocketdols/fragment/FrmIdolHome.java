/*
 * Shows a story image in a fragment that consumes every touch on its root. The JSON text arrives
 * as a fragment argument in onCreate and is parsed once, on first use. Its img_story value is
 * requested as a bitmap when the view is created. Once ready, the bitmap is set on
 * frm_idol_home_img from the UI thread.
 */
package com.bratalia.pocketdols.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import app.ui.recycler.BaseFragment;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;

public class FrmIdolHome extends BaseFragment {

    /**
     * Raw JSON from the arguments; it stays null when the fragment has no arguments.
     */
    String jsonString;

    @BindView(R.id.frm_idol_home_scroll) LinearLayout frm_idol_home_scroll;
    @BindView(R.id.frm_idol_home_img) ImageView frm_idol_home_img;
    @BindView(R.id.frm_idol_home_dimg) ImageView frm_idol_home_dimg;

    private View rootView;
    private JsonObject cachedJson;
    /**
     * Parses jsonString on the first call and caches the result; later calls return the same
     * object even if jsonString changes.
     */
    private JsonObject getJson() {
        if (cachedJson==null) {
            cachedJson = JsonUtils.parseJsonObject(jsonString);
            return cachedJson;
        }
        return cachedJson;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the fragment's argument, kept under its field's name
        if (getArguments() != null)
            jsonString = getArguments().getString("jsonString", jsonString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = inflater.inflate(R.layout.frm_idol_home, viewGroup, false);
        ButterKnife.bind(this, rootView);

        // 아래 뷰로 터치가 전달되지 않도록 모두 소비
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        // Runs after binding, because the ready callback writes to frm_idol_home_img.
        loadImage();
        return rootView;
    }

    /**
     * A missing img_story key requests an empty string. submit() starts the load without a view
     * target, so the bitmap reaches the screen only through the listener.
     */
    private void loadImage() {
        RequestBuilder<Bitmap> bitmapRequest = BaseActivity.from(getContext()).glide().asBitmap()
                .load(JsonUtils.getString(getJson(), "img_story", ""))
                .listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves Glide's usual failure handling in place; nothing is shown
                // on failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                final android.app.Activity activity = getActivity();
                // If the fragment is no longer attached when the bitmap is ready, the result is
                // dropped.
                if (activity == null) {
                    return false;
                }
                // The ready callback of a submitted request need not run on the main thread, so
                // the view update is posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frm_idol_home_img.setImageBitmap(resource);
                    }
                });
                return false;
            }
        });
        bitmapRequest.submit();
    }
}
