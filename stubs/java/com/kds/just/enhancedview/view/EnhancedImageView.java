/*
 * Stands in for the unavailable EnhancedView library (com.kds.just.enhancedview, no registry serves
 * it). Only the members the app calls are here; images load through Glide.
 */
package com.kds.just.enhancedview.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Image view that loads a URL or Uri with Glide. The setters keep load options on the view and
 * return it, so a call chain ends in load(...). Options stay for later loads into the same view.
 */
public class EnhancedImageView extends AppCompatImageView {
    /** Corner radius used by setRound(true) while no radius has been set. */
    private static final float DEFAULT_RADIUS_DP = 8f;

    private RequestManager requestManager;
    private float thumbnail;
    private int defaultImage;
    private Drawable loadingDrawable;
    private boolean skipMemoryCache;
    private boolean crossFade;
    private DiskCacheStrategy diskCacheStrategy;
    private boolean circleCrop;
    private int radius = -1;
    private Function2<? super String, ? super Boolean, Unit> onLoadingComplete;

    private final ViewOutlineProvider roundOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            float r = radius >= 0 ? radius : DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
        }
    };

    public EnhancedImageView(Context context) {
        super(context);
    }

    public EnhancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The Glide manager that loads; without one, Glide.with(this) is used. */
    public EnhancedImageView setRequestManager(RequestManager manager) {
        requestManager = manager;
        return this;
    }

    /** Called with the loaded URL and true, or false when the load failed, after each load. */
    public EnhancedImageView setOnImageLoadingComplete(Function2<? super String, ? super Boolean, Unit> callback) {
        onLoadingComplete = callback;
        return this;
    }

    /** Fades the loaded image in over the placeholder. */
    public EnhancedImageView setCrossFade(boolean fade) {
        crossFade = fade;
        return this;
    }

    /** Shows a copy at this fraction of the size (0 to 1) while the full image loads. */
    public EnhancedImageView setThumbnail(float sizeMultiplier) {
        thumbnail = sizeMultiplier;
        return this;
    }

    /** Shown while loading, when the load fails, and for an empty URL. */
    public EnhancedImageView setDefaultImage(int resId) {
        defaultImage = resId;
        return this;
    }

    /** Shown while loading instead of the default image. */
    public EnhancedImageView setLoadingDrawable(Drawable drawable) {
        loadingDrawable = drawable;
        return this;
    }

    public EnhancedImageView setSkipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public EnhancedImageView setDiskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    /** Crops loaded images to a circle. */
    public EnhancedImageView circleCrop() {
        circleCrop = true;
        return this;
    }

    /** Clips the view (image and background) to rounded corners of the set radius. */
    public EnhancedImageView setRound(boolean round) {
        setOutlineProvider(round ? roundOutline : ViewOutlineProvider.BACKGROUND);
        setClipToOutline(round);
        invalidateOutline();
        return this;
    }

    /** Corner radius in pixels; turns rounding on. */
    public EnhancedImageView setRadius(int radius) {
        this.radius = radius;
        return setRound(true);
    }

    /** Selects this view and deselects the other children of its parent. */
    public void setGroupSelected(boolean selected) {
        setSelected(selected);
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this) {
                    child.setSelected(false);
                }
            }
        }
    }

    /** Cancels the pending load and clears the image. */
    public void clear() {
        manager().clear(this);
    }

    public void load(String url) {
        load(url, null);
    }

    /** Loads the URL; an empty URL shows the default image (or nothing). */
    public void load(String url, RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            manager().clear(this);
            if (defaultImage != 0) {
                setImageResource(defaultImage);
            }
            return;
        }
        into(manager().load(url), listener);
    }

    public void load(Uri uri) {
        into(manager().load(uri), null);
    }

    private RequestManager manager() {
        return requestManager != null ? requestManager : Glide.with(this);
    }

    private void into(RequestBuilder<Drawable> request, RequestListener<Drawable> listener) {
        RequestOptions options = new RequestOptions().skipMemoryCache(skipMemoryCache);
        if (diskCacheStrategy != null) {
            options = options.diskCacheStrategy(diskCacheStrategy);
        }
        if (loadingDrawable != null) {
            options = options.placeholder(loadingDrawable);
        } else if (defaultImage != 0) {
            options = options.placeholder(defaultImage);
        }
        if (defaultImage != 0) {
            options = options.error(defaultImage);
        }
        if (circleCrop) {
            options = options.circleCrop();
        }
        request = request.apply(options);
        if (crossFade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (thumbnail > 0f && thumbnail < 1f) {
            request = request.thumbnail(request.clone().sizeMultiplier(thumbnail));
        }
        if (listener != null) {
            request = request.listener(listener);
        }
        if (onLoadingComplete != null) {
            final Function2<? super String, ? super Boolean, Unit> callback = onLoadingComplete;
            request = request.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.invoke(String.valueOf(model), false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.invoke(String.valueOf(model), true);
                    return false;
                }
            });
        }
        request.into(this);
    }
}
