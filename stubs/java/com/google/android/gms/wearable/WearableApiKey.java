// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). No watch is ever paired: no node is connected or capable,
// messages to a node fail, data items are kept on the phone.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.api.internal.ApiKey;

/** The one API key the Wearable clients share (what GoogleApiAvailability.checkApiAvailability asks for). */
abstract class WearableApiKey implements HasApiKey<Api.ApiOptions.NoOptions> {
    private static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Wearable.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {}, new Api.ClientKey<>());

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        return ApiKey.getSharedApiKey(API, null, null);
    }
}
