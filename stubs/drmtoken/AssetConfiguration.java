// Stand-in for the DRM vendor SDK's AssetConfiguration, token flavour (Vualto VuDRM, vendor AAR): not served by the registry.
package drmtoken;

import licensing.LicenseRequestSource;

/** The token of a protected stream and where its licence is asked. */
public final class AssetConfiguration {
    private final String token;
    private final LicenseRequestSource source;

    private AssetConfiguration(String token, LicenseRequestSource source) {
        this.token = token;
        this.source = source;
    }

    public String getToken() { return token; }
    public LicenseRequestSource getDataSourceFactory() { return source; }

    public static final class Builder {
        private String token;
        private LicenseRequestSource source;

        public Builder setToken(String token) { this.token = token; return this; }
        public Builder setDataSourceFactory(LicenseRequestSource source) { this.source = source; return this; }

        public AssetConfiguration build() {
            if (source == null) throw new IllegalStateException("An asset needs a licence source");
            return new AssetConfiguration(token, source);
        }
    }
}
