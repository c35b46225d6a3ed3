// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). A watch is paired only when a run names one (system property
// pocketdols.wear.node=ID:NAME): it is connected and capable, the messages sent to it are kept (MessageClient.SENT),
// messages to any other node fail; data items are kept on the phone.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

/** Lists the connected nodes: the paired watch, if a run names one. */
public class NodeClient extends WearableApiKey {
    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(paired());
    }

    /** The watch named by the system property pocketdols.wear.node=ID:NAME (read at each call), else none. */
    static List<Node> paired() {
        String setting = System.getProperty("pocketdols.wear.node", "");
        if (setting.isEmpty()) return Collections.emptyList();
        final String[] idName = setting.split(":", 2);
        return Collections.<Node>singletonList(new Node() {
            @Override public String getId() { return idName[0]; }
            @Override public String getDisplayName() { return idName.length > 1 ? idName[1] : idName[0]; }
            @Override public boolean isNearby() { return true; }
            @Override public String toString() { return "Node[" + getId() + ", " + getDisplayName() + "]"; }
        });
    }
}
