/*
 * Holds the sources for client request headers: providers for the user agent and the client id,
 * plus the app options, all kept from construction for later use. The static block builds three
 * header keys with a string marshaller once, when the class loads, one for each header name given
 * there.
 */
package headers;

import config.AppOptions;
import inject.Provider;
import rpc.HeaderMetadata;

public class ClientHeaders implements Headers {
  private static final HeaderMetadata.HeaderKey logTypeKey;
  private static final HeaderMetadata.HeaderKey clientKey;
  private static final HeaderMetadata.HeaderKey gmpIdKey;
  private final Provider userAgentProvider;
  private final Provider clientIdProvider;
  private final AppOptions appIdProvider;

  public ClientHeaders(Provider userAgentProvider, Provider clientIdProvider, AppOptions appIdProvider) {
    this.userAgentProvider = userAgentProvider;
    this.clientIdProvider = clientIdProvider;
    this.appIdProvider = appIdProvider;
  }

  static {
    logTypeKey = HeaderMetadata.HeaderKey.of("x-firebase-client-log-type", HeaderMetadata.STRING_MARSHALLER);
    clientKey = HeaderMetadata.HeaderKey.of("x-firebase-client", HeaderMetadata.STRING_MARSHALLER);
    gmpIdKey = HeaderMetadata.HeaderKey.of("x-firebase-gmpid", HeaderMetadata.STRING_MARSHALLER);
  }
}
