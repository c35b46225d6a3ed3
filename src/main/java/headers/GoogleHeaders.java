/*
 * Holds three string-marshalled header keys, built once when the class loads, and a user agent
 * string shared across the whole process. The user agent starts as gl-java/. Because the field is
 * volatile, a value set through setUserAgent on one thread is visible to readers on other threads.
 */
package headers;

import rpc.HeaderMetadata;
import rpc.HeaderMetadata.HeaderKey;

public abstract class GoogleHeaders {
  private static final HeaderKey apiClientKey;
  private static final HeaderKey resourcePrefixKey;
  private static final HeaderKey requestParamsKey;
  private static volatile String userAgent;

  public static void setUserAgent(String userAgent) {
    GoogleHeaders.userAgent = userAgent;
  }

  static {
    apiClientKey = HeaderKey.of("x-goog-api-client", HeaderMetadata.STRING_MARSHALLER);
    resourcePrefixKey = HeaderKey.of("google-cloud-resource-prefix", HeaderMetadata.STRING_MARSHALLER);
    requestParamsKey = HeaderKey.of("x-goog-request-params", HeaderMetadata.STRING_MARSHALLER);
    userAgent = "gl-java/";
  }
}
