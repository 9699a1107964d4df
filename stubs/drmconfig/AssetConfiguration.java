// Stand-in for the DRM vendor SDK's AssetConfiguration (Vualto VuDRM, vendor AAR): not served by the registry.
package drmconfig;

import drmurl.UrlProvider;
import java.io.InvalidObjectException;

/** The token and the addresses of a protected stream. */
public final class AssetConfiguration {
    private final String token;
    private final UrlProvider urlProvider;

    private AssetConfiguration(String token, UrlProvider urlProvider) {
        this.token = token;
        this.urlProvider = urlProvider;
    }

    public String getToken() { return token; }
    public UrlProvider getUrlProvider() { return urlProvider; }

    public static final class AssetConfigurationBuilder {
        private String token;
        private UrlProvider urlProvider;

        public AssetConfigurationBuilder setToken(String token) { this.token = token; return this; }
        public AssetConfigurationBuilder setUrlProvider(UrlProvider urlProvider) { this.urlProvider = urlProvider; return this; }

        public AssetConfiguration build() throws InvalidObjectException {
            if (urlProvider == null) throw new InvalidObjectException("An asset needs a stream address");
            return new AssetConfiguration(token, urlProvider);
        }
    }
}
