// Stand-in for the DRM vendor SDK's LicenseConfiguration (Vualto VuDRM, vendor AAR): not served by the registry.
package drmconfig;

import drmurl.UrlProvider;
import java.io.InvalidObjectException;
import java.net.MalformedURLException;
import java.net.URL;

/** Where the licence of a downloaded stream is renewed. */
public final class LicenseConfiguration {
    private final URL licenseURL;

    private LicenseConfiguration(URL licenseURL) { this.licenseURL = licenseURL; }

    public URL getLicenseURL() { return licenseURL; }

    public static final class LicenseConfigurationBuilder {
        private UrlProvider urlProvider;

        public LicenseConfigurationBuilder setUrlProvider(UrlProvider urlProvider) { this.urlProvider = urlProvider; return this; }

        public LicenseConfiguration build() throws InvalidObjectException, MalformedURLException {
            if (urlProvider == null) throw new InvalidObjectException("A licence needs a stream address");
            return new LicenseConfiguration(urlProvider.getLicenseUrl());
        }
    }
}
