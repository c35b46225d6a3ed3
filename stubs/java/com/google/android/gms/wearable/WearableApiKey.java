// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, served only from
// Google's own repository, not reachable here). A watch is paired only when a run names one (system property
// pocketdols.wear.node=ID:NAME): it is connected and capable, the messages sent to it are kept (MessageClient.SENT),
// messages to any other node fail; data items are kept on the phone.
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
