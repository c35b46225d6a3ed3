/*
 * Plays one video from the URL passed in the launching intent with Media3 ExoPlayer. In edit mode
 * it also lets the user trim the video and hand back the cut file. onCreate reads the extras,
 * builds the player through setupPlayer and, in edit mode, wires the trim seekbar, play button and
 * submit button. Play-state changes reach updatePlaybackUi through the shared listener, which
 * starts a self-rescheduling position tracker that keeps the seekbar in step and loops playback
 * back to the trim start. The player is released in onStop and rebuilt in onStart, and submitting
 * hands the chosen range to VideoCutter, whose callbacks drive a progress dialog and the activity
 * result.
 */
package com.bratalia.pocketdols.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.ui.recycler.BaseActivity;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.views.videotrim.VideoTrimmerSeekbar;

import app.binding.AvatarItemBinding;
import app.binding.VideoTrimBinding;

import app.dialog.LoadingFragment;

import app.ui.recycler.ViewUtils;

import java.io.File;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import log.Logger;

import app.support.ToolbarView;

import video.VideoCutter;

public final class ActMedia3VideoPlayer extends BaseActivity {
    /**
     * Created on the first getBinding call, which inflates through the layout inflater, so it must
     * not be read before the activity is attached; NONE mode skips locking and relies on every
     * read happening on one thread.
     */
    private final Lazy binding;
    private String url;
    /**
     * Set only at the end of a full setupPlayer run, and onStart treats null here as "no player
     * yet" and rebuilds; exoPlayer is assigned earlier and is the field the callbacks read.
     */
    private Player player;
    private ExoPlayer exoPlayer;
    private boolean isVideoEdit;
    private final Player.Listener playerListener;
    /**
     * One-shot flag: when set, the next not-playing update leaves the play button hidden, then
     * clears itself.
     */
    private boolean playButtonSuppressed;
    /**
     * Self-rescheduling 100 ms loop posted on the trim seekbar; it keeps running until onStop
     * removes it.
     */
    private Runnable positionTracker;
    private LoadingFragment cancelDialog;

    private static final VideoTrimBinding createBinding(ActMedia3VideoPlayer player) {
        VideoTrimBinding vb = VideoTrimBinding.inflate(player.getLayoutInflater());
        return vb;
    }

    private final VideoTrimBinding getBinding() {
        return (VideoTrimBinding) this.binding.getValue();
    }

    private final void setupPlayer() {
        // Create the player
        ExoPlayer new_exoPlayer = new ExoPlayer.Builder(this).build();
        this.exoPlayer = new_exoPlayer;

        // Attach player to the PlayerView and configure it
        getBinding().videoPlayerView.setPlayer(new_exoPlayer);
 
        // Configure player state
        TrackSelectionParameters trackSelectorParameters = new_exoPlayer.getTrackSelectionParameters().buildUpon().setMaxVideoSizeSd().build();
        new_exoPlayer.setTrackSelectionParameters(trackSelectorParameters);

        String mediaItem = url;
        // With no URL the method stops here: the ExoPlayer exists and is attached to the view, but
        // no media is loaded, no listener is added and player stays null.
        if (mediaItem == null) {
            return;
        }
        List<MediaItem> mediaItems = CollectionsKt.listOf(MediaItem.fromUri(mediaItem));
        new_exoPlayer.setMediaItems(mediaItems, 0, 0L);
        new_exoPlayer.setPlayWhenReady(true);           // Set the playback to start immediately
        // The listener is added before prepare so the state changes that preparation causes are
        // reported to it.
        new_exoPlayer.addListener(playerListener); // Attach our event listener to the player
        new_exoPlayer.prepare();                // Prepare the source
        getBinding().videoPlayerView.hideController();
        // In edit mode the trim seekbar also gets the player and the source URL, so it can load
        // the video and follow this player.
        if (isVideoEdit) {
            getBinding().videoPlayerThumbSeekbar.setPlayer(new_exoPlayer);      // Attach player to the trimming seekbar
            VideoTrimmerSeekbar seekbar = getBinding().videoPlayerThumbSeekbar;
            String uri = url;
            seekbar.loadVideo(uri);
        }
        // Assigned last, so the early return above leaves player null.
        this.player = new_exoPlayer;
    }

    private final void releasePlayer() {
        // The listener is removed before release so no callback reaches a released player;
        // exoPlayer is cleared only in this branch, while player is always nulled so the next
        // onStart can rebuild.
        Player player = this.player;
        if (player != null) {
            player.removeListener(playerListener);
            player.release();
            this.exoPlayer = null;
        }

        this.player = null;
    }

    // Edit mode: hide the default controller and show the trimming UI
    private final void setupEditControls() {
        getBinding().videoPlayerView.setUseController(false);

        VideoTrimmerSeekbar trimSeekbar = getBinding().videoPlayerThumbSeekbar;
        Intrinsics.checkNotNullExpressionValue(trimSeekbar, "videoPlayerThumbSeekbar");
        ViewUtils.showWithFade(trimSeekbar);

        // Maximum length of the trimmed clip
        long duration = 30000L;

        getBinding().videoPlayerThumbSeekbar.setLimitDuration(duration);

        ConstraintLayout root = getBinding().controls.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        ViewUtils.showWithFade(root);


        EnhancedTextView videoEditSubmit = getBinding().videoEditSubmit;
        Intrinsics.checkNotNullExpressionValue(videoEditSubmit, "videoEditSubmit");
        ViewUtils.showWithFade(videoEditSubmit);

        ToolbarView.FACTORY.create(this).setTitleRes(2132018115);

        ActMedia3VideoPlayer player = this;
        // The play button is the only way to start playback in edit mode, because the default
        // controller was turned off above.
        getBinding().videoPlayerPlayBtn.setOnClickListener(view -> onPlayClick(player, view));

        getBinding().videoEditSubmit.setOnClickListener(view -> onSubmitClick(player, view));
    }

    private static final void onPlayClick(ActMedia3VideoPlayer activity, View view) {
        Player e = activity.exoPlayer;
        // Ignored while already playing. If the position lies outside the trimmed range it first
        // seeks to the seekbar's time: with start 5000, end 20000 and position 25000 it seeks,
        // while 12000 resumes in place.
        if (e != null && !e.isPlaying()) {
            if (e.getCurrentPosition() < activity.getBinding().videoPlayerThumbSeekbar.getStartDuration() || e.getCurrentPosition() > activity.getBinding().videoPlayerThumbSeekbar.getEndDuration()) {
                e.seekTo(activity.getBinding().videoPlayerThumbSeekbar.getTimeForBar(null));
            }

            e.play();
        }
    }

    private static final void onSubmitClick(ActMedia3VideoPlayer activity, View view) {
        // The cut length is computed only for the log line; the cutter receives the raw start and
        // end.
        long duration = activity.getBinding().videoPlayerThumbSeekbar.getMCutEndTime() - activity.getBinding().videoPlayerThumbSeekbar.getMCutStartTime();
        Logger logger = Logger.instance;
        logger.log("DEV1001_TEST_CUT Start[" + activity.getBinding().videoPlayerThumbSeekbar.getMCutStartTime() + "] End[" + activity.getBinding().videoPlayerThumbSeekbar.getMCutEndTime() + "] Duration[" + duration + "] ");

        VideoCutter cutter = VideoCutter.instance;
        String outputPath = cutter.getOutputDir(CApp.appPackage);
        String sourceUrl = activity.url;
        String sourcePath = Uri.parse(sourceUrl).getPath();
        // The first callback opens the progress dialog, the second receives the outcome and the
        // third reports progress; all three reach the dialog through cancelDialog.
        cutter.cutVideo(sourcePath, outputPath, 720, 1280, 0, activity.getBinding().videoPlayerThumbSeekbar.getMCutStartTime(), activity.getBinding().videoPlayerThumbSeekbar.getMCutEndTime(), () -> showCancelPopup(activity),
                (thumb, width, isSuccess) -> handleCutResult(outputPath, activity, ((Integer) thumb).intValue(), ((Integer) width).intValue(), ((Boolean) isSuccess).booleanValue()),
                (progress) -> updateProgressText(activity, ((Float) progress).floatValue()));
    }

    private static final Unit showCancelPopup(ActMedia3VideoPlayer activity) {
        // Stored in the field so the progress and result callbacks, which run later, can update or
        // dismiss it.
        activity.cancelDialog = (new LoadingFragment()).setFullscreen(true);
        LoadingFragment dialog = activity.cancelDialog;
        if (dialog != null) {
            dialog.show(activity.getSupportFragmentManager(), "cancel_popup");
        }
        return Unit.INSTANCE;
    }

    private static final Unit handleCutResult(String outputPath, ActMedia3VideoPlayer activity, int thumb, int width, boolean isSuccess) {
        // On success the output file goes back to the caller as a file URI with result code -1
        // (Activity.RESULT_OK) and the activity closes; on failure only the dialog is dismissed
        // and the user stays on the trim screen.
        if (isSuccess) {
            Intent i = new Intent();
            Uri dataUri = Uri.fromFile(new File(outputPath));
            i.setData(dataUri);
            activity.setResult(-1, i);
            activity.finish();
        } else {
            DialogFragment dialog = activity.cancelDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit updateProgressText(ActMedia3VideoPlayer activity, float progress) {

        // Each step is null-checked because progress may arrive before the dialog exists or before
        // its view binding is available.
        LoadingFragment dialog = activity.cancelDialog;
        if (dialog != null) {
            AvatarItemBinding b = dialog.getBinding();
            if (b != null) {
                TextView captionText = b.captionText;
                if (captionText != null) {
                    // The cast truncates, so 42.9 shows as 42%.
                    String text = (int) progress + "%";
                    captionText.setText(text);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public ActMedia3VideoPlayer() {
        super();
        final ActMedia3VideoPlayer player = this;
        this.binding = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> {
            return createBinding(player);
        });
        // Listener for playback state, video size and playing changes
        this.playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                String stateName;
                // Only logs the state; the numbers are the Player state constants as labelled.
                switch(playbackState) {
                    case 1:
                        stateName = "ExoPlayer.STATE_IDLE";
                        break;
                    case 2:
                        stateName = "ExoPlayer.STATE_BUFFERING";
                        break;
                    case 3:
                        stateName = "ExoPlayer.STATE_READY";
                        break;
                    case 4:
                        stateName = "ExoPlayer.STATE_ENDED";
                        break;
                    default:
                        stateName = "UNKNOWN_STATE";
                }

                String stateString = stateName;
                Log.d("TAG", "changed state to " + stateString);
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Intrinsics.checkNotNullParameter(videoSize, "videoSize");
                // Landscape is requested only outside edit mode and only for frames wider than
                // tall: 1920x1080 triggers it, while 1080x1920 or a square frame do not. Nothing
                // here switches the orientation back.
                if (!ActMedia3VideoPlayer.this.isVideoEdit && videoSize.width > videoSize.height) {
                    ActMedia3VideoPlayer.this.setRequestedOrientation(6);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // The playing-state UI is driven only in edit mode and only while exoPlayer is
                // set, since updatePlaybackUi requires a non-null player.
                if (ActMedia3VideoPlayer.this.isVideoEdit) {
                    ExoPlayer current = ActMedia3VideoPlayer.this.exoPlayer;
                    if (current != null) {
                        updatePlaybackUi(isPlaying);
                    }
                }
            }
        };
        // Runnable that periodically updates the current playback position and loops back to the trim start.
        final Runnable tracker = new Runnable() {
            @Override
            public void run() {
                ActMedia3VideoPlayer activity = ActMedia3VideoPlayer.this;

                // The finally block reposts the runnable even after the early return, so once
                // started the loop runs every 100 ms until onStop removes it.
                try {
                    Player player = activity.exoPlayer;
                    if (player == null) {
                        return;
                    }

                    if (player.isPlaying()) {
                        // Skips positions past the reported duration, for example while the
                        // duration is still unknown.
                        if (player.getCurrentPosition() <= player.getDuration()) {
                            activity.getBinding().videoPlayerThumbSeekbar.setDuration(player.getCurrentPosition());
                        }

                        // Past the trim end, playback jumps back to the trim start. The flag is
                        // set first so the next not-playing update does not show the play button.
                        if (player.getCurrentPosition() > activity.getBinding().videoPlayerThumbSeekbar.getEndDuration()) {
                            activity.setPlayButtonSuppressed(true);
                            player.seekTo(activity.getBinding().videoPlayerThumbSeekbar.getStartDuration());
                        }
                    }
                } finally {
                    activity.getBinding().videoPlayerThumbSeekbar.postDelayed(this, 100L);
                }
            }
        };
        this.positionTracker = tracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewInset(root);

        // Extras are read before setupPlayer, which needs url, and before the edit-mode check
        // below.
        if (this.getIntent() != null) {
            this.url = this.getIntent().getStringExtra("EXTRA_URL");
            this.isVideoEdit = this.getIntent().getBooleanExtra("EXTRA_IS_VIDEO_EDIT", false);
        }

        Logger logger = Logger.instance;
        String currentUrl = this.url;
        logger.log("DEV1001_TEST_mUrl = " + currentUrl);
        // After this call player is non-null whenever a URL was given, so the onStart that follows
        // does not build a second player.
        this.setupPlayer();
        // Setup editing-specific controls
        if (this.isVideoEdit) {
            this.setupEditControls();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds after a stop. It is skipped on the first start because onCreate already built
        // the player, and skipped when no URL was passed.
        if (this.player == null && this.url != null) {
            this.setupPlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerView root = getBinding().videoPlayerView;
        Intrinsics.checkNotNullExpressionValue(root, "videoPlayerView");
        setSystemBarsVisible(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is released on every stop and built again in onStart.
        getBinding().videoPlayerThumbSeekbar.removeCallbacks(positionTracker);
        releasePlayer();
    }

    public final void updatePlaybackUi(boolean isPlaying) {
        VideoTrimmerSeekbar seekbar = getBinding().videoPlayerThumbSeekbar;
        ExoPlayer current = this.exoPlayer;
        // Precondition: exoPlayer must be set; the listener checks this before calling.
        Intrinsics.checkNotNull(current);
        seekbar.setDuration(current.getCurrentPosition());
        if (isPlaying) {
            Runnable tracker = this.positionTracker;
            // Runs the tracker once now; from then on it reposts itself.
            tracker.run();
            AppCompatImageView playBtn = getBinding().videoPlayerPlayBtn;
            Intrinsics.checkNotNullExpressionValue(playBtn, "videoPlayerPlayBtn");
            ViewUtils.hideView(playBtn);
        } else {
            // A suppressed stop is consumed once: the flag is cleared and the button stays hidden.
            if (this.playButtonSuppressed) {
                this.playButtonSuppressed = false;
            } else {
                AppCompatImageView playBtn = getBinding().videoPlayerPlayBtn;
                Intrinsics.checkNotNullExpressionValue(playBtn, "videoPlayerPlayBtn");
                ViewUtils.showWithFade(playBtn);
            }
        }

    }

    public final void setPlayButtonSuppressed(boolean suppressed) {
        this.playButtonSuppressed = suppressed;
    }
}
