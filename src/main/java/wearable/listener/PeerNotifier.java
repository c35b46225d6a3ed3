/*
 * Delivers a stored zzbg event through a ListenerHolder. notifyListener passes the listener object
 * to b_2.a and then calls A1 with null on the event. A failed notification does nothing.
 */
package wearable.listener;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.wearable.internal.zzbg;

final class PeerNotifier implements ListenerHolder.Notifier {
    final zzbg event;

    PeerNotifier(zzbg event) {
        this.event = event;
    }

    @Override
    public final void notifyListener(Object obj) {
        zzbg event = this.event;
        android.support.v4.media.session.b_2.a(obj);
        event.A1(null);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
