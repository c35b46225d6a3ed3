// Stand-in for the Amazon IVS broadcast SDK (com.amazonaws:ivs-broadcast), which Maven Central does not
// serve (only ivs-player is there). Only the members LiveBroadcastViewModel calls; devices come from the
// phone's cameras and one microphone, and nothing is sent to the ingest server.
package com.amazonaws.ivs.broadcast;

/** The settings a session is built with: video, audio and the mixer's slots. */
public class BroadcastConfiguration {
    public enum AspectMode { NONE, FIT, FILL }

    public static class Vec2 {
        public final float x;
        public final float y;
        public Vec2(float x, float y) { this.x = x; this.y = y; }
    }

    public static class Video {
        public Vec2 size = new Vec2(720f, 1280f);
        public int initialBitrate = 1_500_000;
        public int maxBitrate = 6_000_000;
        public int minBitrate = 300_000;
        public int targetFramerate = 30;
        public boolean useAutoBitrate = true;
    }

    public static class Audio {
        public int channels = 2;
    }

    public static class Mixer {
        public Slot[] slots = new Slot[0];

        /** A named place in the mixer that a device is bound to. */
        public static class Slot {
            public String name = "";

            public interface Builder { Slot apply(Slot slot); }

            /** A new slot set up by the builder. */
            public static Slot with(Builder builder) { return builder.apply(new Slot()); }
        }
    }

    public final Video video = new Video();
    public final Audio audio = new Audio();
    public final Mixer mixer = new Mixer();
}
