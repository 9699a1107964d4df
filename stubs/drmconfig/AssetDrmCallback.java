// Stand-in for the DRM vendor SDK's AssetDrmCallback (Vualto VuDRM, vendor AAR): not served by the registry.
package drmconfig;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import android.net.Uri;
import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

/**
 * The vendor's licence callback. The stand-in grants no licence: the stand-in server serves only
 * clear media, so every protected stream is refused.
 */
public final class AssetDrmCallback implements MediaDrmCallback {
    private final AssetConfiguration configuration;

    public AssetDrmCallback(AssetConfiguration configuration) { this.configuration = configuration; }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        throw refusal(request.getDefaultUrl());
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        throw refusal(request.getLicenseServerUrl());
    }

    private MediaDrmCallbackException refusal(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        return new MediaDrmCallbackException(new DataSpec(uri), uri, Collections.emptyMap(), 0,
            new IOException("Licence refused for " + configuration.getUrlProvider().getStreamUrl()));
    }
}
