// Stand-in for the DRM vendor SDK's UrlProvider (Vualto VuDRM, vendor AAR): not served by the registry.
package drmurl;

import java.net.MalformedURLException;
import java.net.URL;

/** Derives the licence server address from a stream address: same host, path /license. */
public final class UrlProvider {
    private final URL streamUrl;

    public UrlProvider(URL streamUrl) { this.streamUrl = streamUrl; }

    public URL getStreamUrl() { return streamUrl; }

    public URL getLicenseUrl() throws MalformedURLException {
        return new URL(streamUrl.getProtocol(), streamUrl.getHost(), streamUrl.getPort(), "/license");
    }
}
