/*
 * Picks the mobile or TV label provider for the device type, both sharing the given resources.
 */
package videolabel

import app.catalog.DeviceType
import videos.VideoGroupResources

fun createVideoLabelProvider(
    deviceType: DeviceType,
    resources: VideoGroupResources,
): VideoLabelProvider {
    return when (deviceType) {
        DeviceType.Mobile -> MobileVideoLabelProvider(resources)
        DeviceType.Tv -> TvVideoLabelProvider(resources)
    }
}
