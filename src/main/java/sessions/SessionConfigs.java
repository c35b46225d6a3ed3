/*
 * Immutable holder for five optional session settings: the enabled flag, sampling rate, restart
 * timeout, cache duration and cache update time. Any of them may be null, and null takes part in
 * equals and hashCode as a value of its own. Two instances are equal exactly when all five fields
 * are equal, using boxed equals, so Double NaN matches NaN while 0.0 and -0.0 differ.
 */
package sessions;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {
    private final Integer cacheDuration;
    private final Long cacheUpdatedTime;
    private final Boolean enabled;
    private final Integer restartTimeout;
    private final Double samplingRate;

    public SessionConfigs(Boolean enabled, Double samplingRate, Integer restartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.enabled = enabled;
        this.samplingRate = samplingRate;
        this.restartTimeout = restartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    public final Integer getCacheDuration() {
        return this.cacheDuration;
    }

    public final Long getCacheUpdatedTime() {
        return this.cacheUpdatedTime;
    }

    public final Boolean getEnabled() {
        return this.enabled;
    }

    public final Integer getRestartTimeout() {
        return this.restartTimeout;
    }

    public final Double getSamplingRate() {
        return this.samplingRate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) obj;
        if (!Intrinsics.areEqual(this.enabled, sessionConfigs.enabled) || !Intrinsics.areEqual(this.samplingRate, sessionConfigs.samplingRate) || !Intrinsics.areEqual(this.restartTimeout, sessionConfigs.restartTimeout) || !Intrinsics.areEqual(this.cacheDuration, sessionConfigs.cacheDuration) || !Intrinsics.areEqual(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Boolean bool = this.enabled;
        // The hash is ((((enabled*31+rate)*31+timeout)*31+duration)*31+time), with 0 for each null
        // field; e.g. enabled=true (1231) with the rest null gives 1231*923521 = 1136854351.
        int iHashCode = ((bool == null ? 0 : bool.hashCode()) * 31) + (this.samplingRate == null ? 0 : this.samplingRate.hashCode());
        Integer num = this.restartTimeout;
        int iHashCode2 = ((iHashCode * 31) + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.cacheDuration;
        int iHashCode3 = (iHashCode2 + (num2 == null ? 0 : num2.hashCode())) * 31;
        Long l = this.cacheUpdatedTime;
        return iHashCode3 + (l != null ? l.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The labels in this output differ from the getter names for the first three fields.
        return "SessionConfigs(sessionEnabled=" + this.enabled + ", sessionSamplingRate=" + this.samplingRate + ", sessionRestartTimeout=" + this.restartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ")";
    }
}
