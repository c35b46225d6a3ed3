/* Stand-in for org.webrtc (see SessionDescription.java): the view a video track is drawn into; it draws no frame, only its background. */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The real one takes the engine's drawing context and an events listener; nothing is drawn here. */
    public void init(Object sharedContext, Object rendererEvents) {
    }

    public void release() {
    }
}
