package com.bratalia.pocketdols.activity.test;

import ui.ViewExtKt;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import je.e_2;

import ke.b_2;

import log.Logger;

import base.BaseActivity;

import databinding.ActWebYoutubeBinding;

public final class ActWebYoutube extends BaseActivity {

    private boolean isFullscreen;
    private e_2 youTubePlayer;
    public ActWebYoutubeBinding binding;

    public ActWebYoutube() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBinding(ActWebYoutubeBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());

        le.a_2 playerOptions = new le.a_2.a_3()
                .d(1)
                .e(1)
                .c();

        /* disable automatically initialization */
        getBinding().youtubePlayerView.setEnableAutomaticInitialization(false);
        // The first callback restores the inline player and portrait mode; the second moves the
        // given view into the fullscreen container.
        getBinding().youtubePlayerView.g(new b_2() {
            @Override
            public void a() {
                // This flag is the only fullscreen state handleBack reads.
                ActWebYoutube.this.isFullscreen = false;
                Logger.instance.log("DEV7701_TEST_onExitFullscreen isFullscreen[" + ActWebYoutube.this.isFullscreen + "]");
                YouTubePlayerView youtubePlayerView = getBinding().youtubePlayerView;
                ViewExtKt.show$default(youtubePlayerView, false, 1, null);
                FrameLayout frameLayout = getBinding().fullScreenViewContainer;
                ViewExtKt.hide$default(frameLayout, false, 1, null);
                // The fullscreen view is detached here so adding it again on the next entry does
                // not fail because it still has a parent.
                getBinding().fullScreenViewContainer.removeAllViews();
                setSystemBarsVisible(true);
                /* portrait, following the sensor */
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

            @Override
            public void b(View fullscreenView, wg.a_2 exitFullscreen) {
                ActWebYoutube.this.isFullscreen = true;
                Logger.instance.log("DEV7701_TEST_onEnterFullscreen isFullscreen[" + ActWebYoutube.this.isFullscreen + "]");
                YouTubePlayerView youtubePlayerView = getBinding().youtubePlayerView;
                ViewExtKt.hide$default(youtubePlayerView, false, 1, null);
                FrameLayout frameLayout = getBinding().fullScreenViewContainer;
                ViewExtKt.show$default(frameLayout, false, 1, null);
                getBinding().fullScreenViewContainer.addView(fullscreenView);
                setSystemBarsVisible(false);
                /* landscape, following the sensor */
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });


        // With automatic initialization off, this explicit call starts the player with the options
        // built above.
        getBinding().youtubePlayerView.h(new ke.a_2() {
            @Override
            public void c(e_2 youTubePlayer) {
                // The player reference is kept so handleBack can call it while in fullscreen.
                ActWebYoutube.this.youTubePlayer = youTubePlayer;
                youTubePlayer.g("S0Q4gqBUs7c", 0f);
            }
        }, playerOptions);

        Lifecycle lifecycle = getLifecycle();
        YouTubePlayerView youTubePlayerView = getBinding().youtubePlayerView;
        // As an observer, the player view follows the activity's lifecycle events.
        lifecycle.addObserver(youTubePlayerView);
    }

    @Override
    public boolean handleBack() {
        Logger.instance.log(("DEV7701_TEST_"+  "isFullscreen[" + isFullscreen + "]"));
        boolean isBackEnabled = true;
        // In fullscreen, back is passed to the player and false is returned, so the activity stays
        // open.
        if (this.isFullscreen) {
            e_2 youTubePlayer = this.youTubePlayer;
            youTubePlayer.d();
            isBackEnabled = false;
        }
        return isBackEnabled;
    }

    public final ActWebYoutubeBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(ActWebYoutubeBinding actWebYoutubeBinding) {
        this.binding = actWebYoutubeBinding;
    }
}
