package com.bratalia.pocketdols;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of Play services' GoogleApiAvailability: Robolectric's device has no Play services app, so the real
 * check answers unavailable; a phone with Play services (which carries the Wearable API) answers available, as this does.
 * RunApp and the watch page's test run as such a phone (@Config(shadows = PlayServicesDevice.class)); RunApp also with
 * {@link Provider} and {@link AdId}, the two other Play services parts CApp's start asks (the security provider, the
 * advertising id), which such a phone has.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesDevice {
    @Implementation
    protected Task<Void> checkApiAvailability(HasApiKey<?> api, HasApiKey<?>... apis) {
        return Tasks.forResult(null);
    }

    /** ProviderInstaller: the phone's security provider is up to date, nothing to install. */
    @Implements(com.google.android.gms.security.ProviderInstaller.class)
    public static class Provider {
        @Implementation
        protected static void installIfNeeded(Context context) {
        }
    }

    /** AdvertisingIdClient: the phone's advertising id (one fixed id; ad tracking not limited). */
    @Implements(AdvertisingIdClient.class)
    public static class AdId {
        @Implementation
        protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return new AdvertisingIdClient.Info("38400000-8cf0-11bd-b23e-10b96e40000d", false);
        }
    }
}
