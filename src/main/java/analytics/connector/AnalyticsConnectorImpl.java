/*
 * Hands out one process-wide analytics connector that forwards events, user properties and
 * listener registrations to a wrapped measurement object. getInstance builds it once under
 * double-checked locking. logEvent and setUserProperty forward a call only when each c_2 check
 * returns true, and otherwise drop it without error. registerListener keeps at most one wrapper
 * per origin in the listeners map that isListenerRegistered reads.
 */
package analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.p_2;
import com.google.android.gms.internal.measurement.zzed;
import com.google.firebase.analytics.connector.internal.b_2;
import com.google.firebase.analytics.connector.internal.c_2;
import com.google.firebase.analytics.connector.internal.d_2;

import events.EventPublisher;

import core.AnalyticsDeferred;
import core.CollectionConfig;

import analytics.AppMeasurementWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector
{
    private final AppMeasurementWrapper analytics;
    /**
     * Maps an origin string to the wrapper object built in registerListener. It is a
     * ConcurrentHashMap, so calls on several threads can read and write it without a shared lock.
     */
    final Map listeners;
    /**
     * volatile so a thread that skips the lock on the first null check still sees a fully built
     * connector.
     */
    private static volatile AnalyticsConnector instance;

    public static AnalyticsConnector getInstance(final CollectionConfig firebaseApp, Context ctx, final EventPublisher eventPublisher)
    {
        p_2.m(firebaseApp);
        p_2.m(ctx);
        p_2.m(eventPublisher);
        p_2.m(ctx.getApplicationContext());
        // Only the first call that gets here uses firebaseApp, ctx and eventPublisher to build the
        // instance. Later calls still run the p_2.m calls above, then return the stored connector
        // unchanged.
        if (instance == null) {
            synchronized(AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isPrimary()) {
                        eventPublisher.subscribe(AnalyticsDeferred.class, Runnable::run, event -> {throw null;});
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }

                    instance = new AnalyticsConnectorImpl(zzed.zza(ctx, null, null, null, bundle).zzb());
                }
            }
        }

        return instance;
    }

    private AnalyticsConnectorImpl(AppMeasurementWrapper appMeasurement) {
        p_2.m(appMeasurement);
        this.analytics = appMeasurement;
        this.listeners = new ConcurrentHashMap();
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null params is swapped for an empty Bundle, so neither the c_2 checks nor the
        // forwarded call receive null.
        if (params == null) {
            params = new Bundle();
        }

        if (c_2.g(origin)) {
            if (c_2.c(name, params)) {
                if (c_2.e(origin, name, params)) {
                    c_2.b(origin, name, params);
                    this.analytics.logEvent(origin, name, params);
                }
            }
        }
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (c_2.g(origin)) {
            if (c_2.d(origin, name)) {
                this.analytics.setUserProperty(origin, name, value);
            }
        }
    }

    @Override
    public AnalyticsConnectorHandle registerListener(String origin, AnalyticsConnectorListener listener) {
        p_2.m(listener);
        // Returns null, with nothing stored, when the checks fail, when the origin already has an
        // entry, or when the origin is neither "fiam" nor "clx".
        if (c_2.g(origin) && !this.isListenerRegistered(origin)) {
            AppMeasurementWrapper measurement = this.analytics;
            Object connectorListener = null;

            if ("fiam".equals(origin)) {
                connectorListener = new b_2(measurement, listener);
            } else if ("clx".equals(origin)) {
                connectorListener = new d_2(measurement, listener);
            }

            if (connectorListener != null) {
                this.listeners.put(origin, connectorListener);
                return new AnalyticsConnectorHandle() {};
            }
        }

        return null;
    }

    private final boolean isListenerRegistered(String origin) {
        return !origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null;
    }
}
