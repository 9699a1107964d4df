// Stand-in for the DRM vendor SDK's DrmUuids (Vualto VuDRM, vendor AAR): not served by the registry.
package drmconfig;

import com.google.android.exoplayer2.C;
import java.util.UUID;

public final class DrmUuids {
    private DrmUuids() {}

    public static final UUID widevineUuid = C.WIDEVINE_UUID;
}
