// Stand-in for the DRM vendor SDK's LicenseRequestSource (Vualto VuDRM, vendor AAR): not served by the registry.
package licensing;

import java.net.URL;

/** Where the licence of a stream is requested: the stream's host, path /license. */
public final class LicenseRequestSource {
    private final URL streamUrl;

    public LicenseRequestSource(URL streamUrl) { this.streamUrl = streamUrl; }

    public URL getStreamUrl() { return streamUrl; }
}
