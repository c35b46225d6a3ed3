/*
 * Wraps a Media3 PlayerView for live playback of the JSON content it is given. preparePlayer reads
 * "video_url", builds one ExoPlayer on first use, and cuts the stock controller down by hiding its
 * seek, time and track controls. It then loads an HLS source for ".m3u8" URLs or a progressive
 * source for anything else. loadContent is the usual entry and skips the work when equal content
 * arrives again. The controller's full-screen toggle goes through setVideoFullScreen, which hides
 * or shows the system bars and switches the activity's orientation. releasePlayer frees the player
 * so the next preparePlayer builds a fresh one.
 */
package com.bratalia.pocketdols.event.live;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import app.ui.recycler.BaseActivity;

import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.R;

import java.util.Objects;

import app.ui.recycler.ItemActionListener;

import app.layout.JsonUtils;

/**
 * Player view for live content that creates its own player on first preparePlayer and reuses it
 * for every later source until releasePlayer.
 */
public final class LivePlayerView
    extends PlayerView
    implements View.OnClickListener {

    private boolean isFullScreen;
    /**
     * Content currently bound; preparePlayer does nothing while it is null, and loadContent
     * compares new content against it.
     */
    private JsonObject contentObj;
    /**
     * Null before the first preparePlayer and after releasePlayer; a non-null value means the
     * controller views have already been set up for this player.
     */
    private ExoPlayer exoPlayer;
    private PlayerControlView mController;
    private ImageView settingBtn;
    private View fullScreenButton;

    private ItemActionListener onItemClick;

    /**
     * Calls play whenever the player reports the ready state, in addition to the setPlayWhenReady
     * request made in preparePlayer.
     */
    private final class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int state) {
            // 3 is the ready playback state
            if ( state == 3 ) {
                // Reads the field through the getter on every event, so a ready event that arrives
                // after releasePlayer finds null and does nothing.
                ExoPlayer player = getExoPlayer();
                if ( player != null ) {
                    player.play();
                }
            }
        }
    }

    public LivePlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final boolean getMIsFullScreen() {
        return this.isFullScreen;
    }

    public final void setMIsFullScreen(boolean z) {
        this.isFullScreen = z;
    }

    public final JsonObject getMContentObj() {
        return this.contentObj;
    }

    public final void setMContentObj(JsonObject obj) {
        this.contentObj = obj;
    }

    public final ExoPlayer getExoPlayer() {
        return this.exoPlayer;
    }

    public final void setExoPlayer(ExoPlayer player) {
        this.exoPlayer = player;
    }

    public final PlayerControlView getMController() {
        return this.mController;
    }

    public final void setMController(PlayerControlView playerControlView) {
        this.mController = playerControlView;
    }

    public final View getFullScreenButton() {
        return this.fullScreenButton;
    }

    public final void setFullScreenButton(View view) {
        this.fullScreenButton = view;
    }

    public final ImageView getSettingBtn() {
        return this.settingBtn;
    }

    public final void setSettingBtn(ImageView view) {
        this.settingBtn = view;
    }

    public final ItemActionListener getOnItemClick() {
        return this.onItemClick;
    }

    /**
     * Reached from the controller's full-screen listener and callable directly; it requests the
     * orientation only, and onConfigurationChanged just delegates to the base view.
     */
    public final void setVideoFullScreen(boolean z) {
        this.isFullScreen = z;
        if ( z ) {
            hideSystemBars();
            BaseActivity.Companion companion = BaseActivity.Companion;
            Context context = getContext();
            // sensor landscape
            companion.from(context).setRequestedOrientation(6);
        }
        else {
            showSystemBars();
            BaseActivity.Companion companion = BaseActivity.Companion;
            Context context = getContext();
            // sensor portrait
            companion.from(context).setRequestedOrientation(7);
        }
    }

    /**
     * Returns early while contentObj is null. Player creation and control lookups run once per player,
     * and later calls only load a new source into the same player.
     */
    public final void preparePlayer() {
        if ( this.contentObj == null ) {
            return;
        }
        // Everything inside this block runs once per player instance; a second call with a live
        // player skips straight to loading the new source.
        if ( this.exoPlayer == null ) {
            setBackgroundColor(Color.BLACK);

            ExoPlayer player = new ExoPlayer.Builder(getContext(), new DefaultRenderersFactory(getContext())).setTrackSelector(new DefaultTrackSelector(getContext())).build();
            this.exoPlayer = player;
            player.addListener(new PlayerEventListener());
            setPlayer(this.exoPlayer);
            getKeepScreenOn();
            // Each controller view is looked up inside this PlayerView's own layout and
            // null-checked, so a layout that lacks a given id is simply skipped.
            this.mController = (PlayerControlView) findViewById(R.id.exo_controller);
            PlayerControlView playerControlView = this.mController;
            if ( playerControlView != null ) {
                // The lambda captures this view, so each full-screen toggle on the controller ends
                // up in setVideoFullScreen.
                playerControlView.setOnFullScreenModeChangedListener(z -> onFullScreenModeChanged(this, z));
            }
            this.fullScreenButton = findViewById(R.id.exo_fullscreen);
            // The settings button gets the svg_live_chat icon and this view as its click listener,
            // but it is then set to GONE, so onClick only fires once other code makes it visible
            // again.
            ImageView imageView = (ImageView) findViewById(R.id.exo_settings);
            this.settingBtn = imageView;
            if ( imageView != null ) {
                imageView.setImageResource(R.drawable.svg_live_chat);
            }
            ImageView imageView2 = this.settingBtn;
            if ( imageView2 != null ) {
                imageView2.setOnClickListener(this);
            }
            ImageView imageView3 = this.settingBtn;
            if ( imageView3 != null ) {
                imageView3.setScaleType(ImageView.ScaleType.CENTER);
            }
            ImageView imageView4 = this.settingBtn;
            if ( imageView4 != null ) {
                imageView4.setVisibility(View.GONE);
            }
            // From here on, the position, duration, time and progress readouts are hidden, along
            // with the previous, rewind, forward, speed, subtitle and audio-track buttons.
            View durationView = findViewById(R.id.exo_duration);
            if ( durationView != null ) {
                durationView.setVisibility(View.GONE);
            }
            View playbackSpeedView = findViewById(R.id.exo_playback_speed);
            if ( playbackSpeedView != null ) {
                playbackSpeedView.setVisibility(View.GONE);
            }
            View positionView = findViewById(R.id.exo_position);
            if ( positionView != null ) {
                positionView.setVisibility(View.GONE);
            }
            View subtitleView = findViewById(R.id.exo_subtitle);
            if ( subtitleView != null ) {
                subtitleView.setVisibility(View.GONE);
            }
            View audioTrackView = findViewById(R.id.exo_audio_track);
            if ( audioTrackView != null ) {
                audioTrackView.setVisibility(View.GONE);
            }
            View progressView = findViewById(R.id.exo_progress_placeholder);
            if ( progressView != null ) {
                progressView.setVisibility(View.GONE);
            }

            View prevView = findViewById(R.id.exo_prev);
            if ( prevView != null ) {
                prevView.setVisibility(View.GONE);
            }

            View rewindView = findViewById(R.id.exo_rew_with_amount);
            if ( rewindView != null ) {
                rewindView.setVisibility(View.GONE);
            }

            View forwardView = findViewById(R.id.exo_ffwd_with_amount);
            if ( forwardView != null ) {
                forwardView.setVisibility(View.GONE);
            }

            View timeView = findViewById(R.id.exo_time);
            if ( timeView != null ) {
                timeView.setVisibility(View.GONE);
            }
        }
        // A missing key gives the default value, which does not end with ".m3u8" and so takes the
        // progressive branch.
        String videoUrl = JsonUtils.INSTANCE.getString(this.contentObj, "video_url", "");
        MediaSource mediaSource;
        // The suffix test is exact and case-sensitive, so "a.m3u8" gets the HLS factory while
        // "a.m3u8?t=1" or "a.M3U8" goes to the progressive factory.
        if ( videoUrl.endsWith(".m3u8") ) {
            mediaSource = new HlsMediaSource.Factory(new DefaultDataSource.Factory(getContext())).createMediaSource(MediaItem.fromUri(videoUrl));
        }
        else {
            Uri parse = Uri.parse(videoUrl);
            mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(getContext())).createMediaSource(MediaItem.fromUri(parse));
        }
        ExoPlayer sourcePlayer = this.exoPlayer;
        // setMediaSource replaces whatever the reused player held before; playWhenReady is set
        // before prepare so playback starts as soon as buffering allows.
        sourcePlayer.setMediaSource(mediaSource);
        ExoPlayer startingPlayer = this.exoPlayer;
        startingPlayer.setPlayWhenReady(true);
        ExoPlayer preparingPlayer = this.exoPlayer;
        preparingPlayer.prepare();
    }

    /**
     * Static bridge used by the full-screen listener lambda in preparePlayer.
     */
    private static void onFullScreenModeChanged(LivePlayerView livePlayerView, boolean z) {
        livePlayerView.setVideoFullScreen(z);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Turning off setDecorFitsSystemWindows lets the video draw behind the bars. Behavior 2 is
     * WindowInsetsControllerCompat's show-transient-bars-by-swipe mode, so a swipe briefly brings
     * the bars back.
     */
    public final void hideSystemBars() {
        BaseActivity.Companion companion = BaseActivity.Companion;
        Context context = getContext();
        Window window = companion.from(context).getWindow();
        View rootView = getRootView();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootView);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(2);
    }

    /**
     * Objects.equals relies on JsonObject.equals, which compares members, so a separate but equal
     * object is also skipped. Passing null while the content is already null returns here, and
     * passing null otherwise makes preparePlayer return at once.
     */
    public final void loadContent(JsonObject contentObj) {
        if ( Objects.equals(this.contentObj, contentObj) ) {
            return;
        }
        this.contentObj = contentObj;
        preparePlayer();
    }

    @Override
    public void onClick(View view) {
        // Only the settings button is handled; the listener always receives position 0 and action
        // 0.
        if ( Objects.equals(view, this.settingBtn) ) {
            ItemActionListener listener = this.onItemClick;
            if ( listener != null ) {
                listener.onItemAction(view, 0, 0);
            }
        }
    }

    /**
     * exoPlayer is cleared after release, so a later preparePlayer creates a new player.
     */
    public final void releasePlayer() {
        // Releasing frees the decoders and network resources, and nulling the field makes the
        // ready listener and the next preparePlayer treat the player as gone.
        ExoPlayer player = this.exoPlayer;
        if ( player != null ) {
            player.release();
            this.exoPlayer = null;
        }
    }

    public final void setOnItemClick(ItemActionListener listener) {
        this.onItemClick = listener;
    }

    /**
     * Reverses hideSystemBars by restoring fit-to-system-windows and showing the bars; the swipe
     * behavior set earlier is left as it was.
     */
    private void showSystemBars() {
        BaseActivity.Companion companion = BaseActivity.Companion;
        Context context = getContext();
        Window window = companion.from(context).getWindow();
        View rootView = getRootView();
        WindowCompat.setDecorFitsSystemWindows(window, true);
        new WindowInsetsControllerCompat(window, rootView).show(WindowInsetsCompat.Type.systemBars());
    }
}
