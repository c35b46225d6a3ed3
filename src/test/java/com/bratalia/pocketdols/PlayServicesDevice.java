package com.bratalia.pocketdols;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of Play services' GoogleApiAvailability: Robolectric's device has no Play services app, so the real
 * check answers unavailable; a phone with Play services (which carries the Wearable API) answers available, as this does.
 * RunApp and the watch page's test run as such a phone (@Config(shadows = PlayServicesDevice.class)).
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesDevice {
    @Implementation
    protected Task<Void> checkApiAvailability(HasApiKey<?> api, HasApiKey<?>... apis) {
        return Tasks.forResult(null);
    }
}
