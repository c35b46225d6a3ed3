/*
 * Plays one fixed video in an embedded YouTube player and moves it between an inline view and a
 * fullscreen container. onCreate wires three things in order. First comes a fullscreen listener
 * that swaps which view is visible, rotates the screen and toggles the system bars. Next is a
 * manual player initialization that stores the ready player and loads the video, and last is
 * lifecycle observation by the player view. handleBackPressed reads the isFullscreen flag written
 * by the listener to decide whether back leaves fullscreen instead of the screen.
 */
package com.bratalia.pocketdols.activity.test;

import app.ui.recycler.ViewUtils;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import log.Logger;

import app.ui.recycler.BaseActivity;

import app.binding.ActWebYoutubeBinding;

public final class ActWebYoutube extends BaseActivity {

    /**
     * Written only by the fullscreen callbacks; it is true between enter and exit.
     */
    private boolean isFullscreen;
    /**
     * Null until the player reports ready in onReady.
     */
    private YouTubePlayer youTubePlayer;
    public ActWebYoutubeBinding binding;

    public ActWebYoutube() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBinding(ActWebYoutubeBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());

        // Turns on the player controls and its fullscreen button, which drives the listener below.
        IFramePlayerOptions playerOptions = new IFramePlayerOptions.Builder()
                .controls(1)
                .fullscreen(1)
                .build();

        /* disable automatically initialization */
        getBinding().youtubePlayerView.setEnableAutomaticInitialization(false);
        getBinding().youtubePlayerView.addFullscreenListener(new FullscreenListener() {
            @Override
            public void onExitFullscreen() {
                ActWebYoutube.this.isFullscreen = false;
                Logger.log("DEV7701_TEST_onExitFullscreen isFullscreen[" + ActWebYoutube.this.isFullscreen + "]");
                YouTubePlayerView youtubePlayerView = getBinding().youtubePlayerView;
                ViewUtils.showWithFade$default(youtubePlayerView, false, 1, null);
                FrameLayout frameLayout = getBinding().fullScreenViewContainer;
                ViewUtils.hideView$default(frameLayout, false, 1, null);
                // The hosted fullscreen view is removed so that the next enter can add a view to
                // an empty container.
                getBinding().fullScreenViewContainer.removeAllViews();
                setSystemBarsVisible(true);
                /* portrait, following the sensor */
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

            @Override
            public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {
                ActWebYoutube.this.isFullscreen = true;
                Logger.log("DEV7701_TEST_onEnterFullscreen isFullscreen[" + ActWebYoutube.this.isFullscreen + "]");
                YouTubePlayerView youtubePlayerView = getBinding().youtubePlayerView;
                ViewUtils.hideView$default(youtubePlayerView, false, 1, null);
                FrameLayout frameLayout = getBinding().fullScreenViewContainer;
                ViewUtils.showWithFade$default(frameLayout, false, 1, null);
                // The view handed over by the player is hosted in the container while the inline
                // player view stays hidden.
                getBinding().fullScreenViewContainer.addView(fullscreenView);
                setSystemBarsVisible(false);
                /* landscape, following the sensor */
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });


        // Manual initialization with custom options needs the automatic initialization that was
        // turned off above.
        getBinding().youtubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                ActWebYoutube.this.youTubePlayer = youTubePlayer;
                // The video is loaded from 0 seconds only here, because no player object exists
                // before this callback.
                youTubePlayer.loadVideo("S0Q4gqBUs7c", 0f);
            }
        }, playerOptions);

        Lifecycle lifecycle = getLifecycle();
        YouTubePlayerView youTubePlayerView = getBinding().youtubePlayerView;
        // The player view observes this activity's lifecycle, so it receives its lifecycle events
        // without extra calls here.
        lifecycle.addObserver(youTubePlayerView);
    }

    @Override
    public boolean handleBackPressed() {
        Logger.log(("DEV7701_TEST_"+  "isFullscreen[" + isFullscreen + "]"));
        boolean isBackEnabled = true;
        // In fullscreen, back asks the player to leave fullscreen, and its exit callback resets
        // the flag and restores the inline layout. False is returned so back goes no further;
        // otherwise true is returned.
        if (this.isFullscreen) {
            YouTubePlayer youTubePlayer = this.youTubePlayer;
            youTubePlayer.toggleFullscreen();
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
