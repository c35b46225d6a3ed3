/*
 * Calls c when z is true and b otherwise, passing the same video id and float to either.
 */
package app.youtube;

import internal.Intrinsics;

import player.YouTubePlayer;

public abstract class PlaybackHelper {
    public static final void cueOrLoad(YouTubePlayer youTubePlayer, boolean z, String str, float f) {
        Intrinsics.h(youTubePlayer, "<this>");
        Intrinsics.h(str, "videoId");

        if(z) {
            youTubePlayer.c(str, f);
        }else {
            youTubePlayer.b(str, f);
        }
    }


}
