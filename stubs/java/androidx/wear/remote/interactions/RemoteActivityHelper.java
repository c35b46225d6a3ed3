// Stand-in for androidx.wear:wear-remote-interactions (served only from Google's Maven repository, not reachable
// here). It opens an activity on a paired watch; no watch is ever paired here, so every start fails.
package androidx.wear.remote.interactions;

import android.content.Context;
import android.content.Intent;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class RemoteActivityHelper {
    private final Context context;

    public RemoteActivityHelper(Context context) {
        this.context = context;
    }

    public ListenableFuture<Void> startRemoteActivity(Intent targetIntent, String targetNodeId) {
        return Futures.immediateFailedFuture(
                new IllegalStateException("No Wear OS node " + targetNodeId + " to open " + targetIntent.getData()));
    }
}
