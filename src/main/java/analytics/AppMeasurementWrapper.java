/*
 * Wraps one zzed measurement object and exposes its calls under readable names. Every instance
 * method passes its arguments straight to a zzed method and returns that result unchanged. The
 * wrapper keeps no state beyond the delegate it receives at construction. create builds the
 * delegate through zzed.zza and returns whatever zzb yields, while the constructor takes an
 * existing zzed.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzed;

import java.util.List;
import java.util.Map;

import t6.J_2;

public class AppMeasurementWrapper {

    /**
     * Final and set once, so every call on one wrapper reaches the same zzed.
     */
    private final zzed measurement;

    public AppMeasurementWrapper(zzed measurement){
        this.measurement = measurement;
    }

    /**
     * Builds a new zzed from the five arguments and returns the result of its zzb, not a wrapper
     * made by this constructor.
     */
    public static AppMeasurementWrapper create(Context context, String projectId, String appId, String origin, Bundle parameters) {
        return zzed.zza(context, projectId, appId, origin, parameters).zzb();
    }

    public void beginOperation(String str) {
        measurement.zzb(str);
    }

    public void logEvent(String origin, String name, Bundle args) {
        measurement.zza(origin, name, args);
    }

    public void endOperation(String str) {
        measurement.zzc(str);
    }

    public long getTimestamp() {
        return measurement.zza();
    }

    public String getAppInstanceId() {
        return measurement.zzd();
    }

    public String getAppId() {
        return measurement.zzf();
    }

    /**
     * The List and Map results here and below are raw types, so callers must cast the entries
     * themselves.
     */
    public List getConditionalProperties(String origin, String filter) {
        return measurement.zza(origin, filter);
    }

    public String getCurrentScreenName() {
        return measurement.zzg();
    }

    public String getCurrentScreenClass() {
        return measurement.zzh();
    }

    public String getGmpAppId() {
        return measurement.zzi();
    }

    public int getMaxUserProperties(String str) {
        return measurement.zza(str);
    }

    public Map getUserProperties(String origin, String filter, boolean includeInternal) {
        return measurement.zza(origin, filter, includeInternal);
    }

    public void setConditionalProperty(Bundle properties) {
        measurement.zzb(properties);
    }

    public void addConditionalProperty(String origin, String keyName, Bundle properties) {
        measurement.zzb(origin, keyName, properties);
    }

    public interface EventListener extends J_2 { };

    /**
     * Makes the same zza call as applyBundleWithResult, but passes false and drops the returned
     * value.
     */
    public void applyBundle(Bundle bundle) {
        measurement.zza(bundle, false);
    }

    public Bundle applyBundleWithResult(Bundle bundle) {
        return measurement.zza(bundle, true);
    }

    public void registerListener(EventListener listener) {
        measurement.zza(listener);
    }

    public void setConsentSettings(Bundle args) {
        measurement.zza(args);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        measurement.zza(activity, screenName, screenClass);
    }

    /**
     * The fourth argument is always true, and callers have no way to pass false.
     */
    public void setUserProperty(String origin, String keyName, Object value) {
        measurement.zza(origin, keyName, value, true);
    }
}
