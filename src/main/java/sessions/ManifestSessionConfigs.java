/*
 * Reads session settings from the application manifest's meta-data bundle once, at construction.
 * Each getter returns the stored value, or null when its key is absent, so a caller can fall back
 * to another SessionConfigSource. ensureReady needs no loading and uses the interface's default.
 */
package sessions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;

import kotlin.coroutines.Continuation;

public final class ManifestSessionConfigs implements SessionConfigSource {
    private static final ConstructorMarker constructorMarker = new ConstructorMarker(null);
    private final Bundle metaData;

    public ManifestSessionConfigs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // Values come from the <meta-data> entries of the application's manifest
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            // A manifest without meta-data yields an empty bundle, so every getter returns null
            // rather than failing.
            this.metaData = bundle == null ? Bundle.EMPTY : bundle;
        } catch (Throwable th) {
            // A NameNotFoundException from the package lookup is rethrown unchanged out of the
            // constructor.
            throw sneakyThrow(th);
        }
    }

    @Override // sessions.SessionConfigSource
    public Object ensureReady(Continuation continuation) {
        return SessionConfigSource.DefaultSessionConfigSource.ensureReadyDefault(this, continuation);
    }

    @Override // sessions.SessionConfigSource
    public Boolean isSessionEnabled() {
        // Bundle.getBoolean returns false for a value of another type, so a present but
        // non-boolean entry reads as disabled.
        if (this.metaData.containsKey("firebase_sessions_enabled")) {
            return Boolean.valueOf(this.metaData.getBoolean("firebase_sessions_enabled"));
        }
        return null;
    }

    @Override // sessions.SessionConfigSource
    public Qb.a_2 getRestartTimeout() {
        if (this.metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // The integer is read with the SECONDS unit and passed through Qb.c_2.s and then
            // Qb.a_2.f.
            return Qb.a_2.f(Qb.c_2.s(this.metaData.getInt("firebase_sessions_sessions_restart_timeout"), Qb.d_2.SECONDS));
        }
        return null;
    }

    @Override // sessions.SessionConfigSource
    public Double getSamplingRate() {
        if (this.metaData.containsKey("firebase_sessions_sampling_rate")) {
            // A value stored with another type reads as 0.0, not null, because getDouble falls
            // back to its default.
            return Double.valueOf(this.metaData.getDouble("firebase_sessions_sampling_rate"));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class ConstructorMarker {
        public ConstructorMarker(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private ConstructorMarker() {
        }
    }
}
