// Stand-in for the Amazon IVS broadcast SDK (com.amazonaws:ivs-broadcast), which Maven Central does not
// serve (only ivs-player is there). Only the members LiveBroadcastViewModel calls; devices come from the
// phone's cameras and one microphone, and nothing is sent to the ingest server.
package com.amazonaws.ivs.broadcast;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The preview of an image device: a black panel, since no camera frames are drawn. */
public class ImagePreviewView extends View {
    public ImagePreviewView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
