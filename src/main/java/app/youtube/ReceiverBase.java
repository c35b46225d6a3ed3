package app.youtube;

import android.content.BroadcastReceiver;

/**
 * Declares no onReceive of its own, so it must stay abstract.
 */
abstract class ReceiverBase extends BroadcastReceiver {
    // Subclasses must override onReceive to handle the broadcast
}
