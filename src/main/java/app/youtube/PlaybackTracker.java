/*
 * Listens to a YouTube player and remembers the last video id, the last value passed to f, whether
 * the video is playing, and an HTML5 player error. loadPendingVideo uses that state to reload the
 * video at the remembered second once such an error has been recorded, then clears the error.
 * enableAutoPlay and disableAutoPlay decide which call PlaybackHelper makes when the video was
 * playing.
 */
package app.youtube;

import internal.Intrinsics;

import player.PlayerError;
import player.PlayerState;
import player.YouTubePlayer;

import listeners.AbstractYouTubePlayerListener;

public final class PlaybackTracker extends AbstractYouTubePlayerListener {

    private String videoId;

    private float currentSecond;

    private boolean playing;

    private boolean autoPlay;

    /**
     * Set only for HTML_5_PLAYER; any other error leaves it unchanged.
     */
    private PlayerError pendingError;



    @Override
    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
        Intrinsics.h(youTubePlayer, "youTubePlayer");
        Intrinsics.h(videoId, "videoId");
        this.videoId = videoId;
    }


    @Override
    public void f(YouTubePlayer youTubePlayer, float second) {
        Intrinsics.h(youTubePlayer, "youTubePlayer");
        currentSecond = second;
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
        Intrinsics.h(youTubePlayer, "youTubePlayer");
        Intrinsics.h(state, "state");
        // Only ENDED, PAUSED and PLAYING change the flag; every other state keeps the last value.
        switch (state) {
            case ENDED:
            case PAUSED:
                playing = false;
                break;
            case PLAYING:
                playing = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(YouTubePlayer youTubePlayer, PlayerError error) {
        Intrinsics.h(youTubePlayer, "youTubePlayer");
        Intrinsics.h(error, "error");
        if (error == PlayerError.HTML_5_PLAYER) {
            pendingError = error;
        }
    }

    public final  void enableAutoPlay() {
        autoPlay = true;
    }

    public final  void disableAutoPlay() {
        autoPlay = false;
    }

    public final void loadPendingVideo(YouTubePlayer youTubePlayer) {
        Intrinsics.h(youTubePlayer, "youTubePlayer");
        String str = videoId;
        // With no video id seen yet, the method returns early and keeps the pending error for a
        // later call.
        if (str == null) {
            return;
        }
        // While playing, autoPlay decides between c and b through PlaybackHelper; when not
        // playing, b is always used. Without a pending error neither branch runs.
        if (playing && pendingError == PlayerError.HTML_5_PLAYER) {
            PlaybackHelper.cueOrLoad(youTubePlayer, autoPlay, str, currentSecond);
        } else if (!playing && pendingError == PlayerError.HTML_5_PLAYER) {
            youTubePlayer.b(str, currentSecond);
        }
        // Cleared after any reload attempt, so each recorded error triggers at most one reload.
        pendingError = null;
    }


}
