/*
 * Reports the device make, model and OS version from Build, with the OS name fixed as android, and
 * reads screen metrics from the context's current resources.
 */
package platform

import android.content.Context
import android.os.Build
import app.catalog.DeviceIdentification
import app.catalog.ScreenInfo
import app.domain.HomeRepository

class DeviceInfoProvider(
    private val context: Context,
) : HomeRepository {

    override fun deviceIdentification(): DeviceIdentification = DeviceIdentification(
        manufacturerName = Build.MANUFACTURER,
        modelName = Build.MODEL,
        osName = "android",
        osVersion = Build.VERSION.RELEASE,
    )

    /**
     * sizeInPoints rescales pixels to 160 dpi, e.g. 1080 px wide at 480 dpi gives 360; description
     * is the orientation label.
     */
    override fun screenInfo(): ScreenInfo {
        val displayMetrics = context.resources.displayMetrics
        val configuration = context.resources.configuration
        return ScreenInfo(
            densityInPixelsPerInch = displayMetrics.densityDpi,
            sizeInPixel = displayMetrics.screenSize(),
            sizeInPoints = displayMetrics.screenSize().scaleToDensity(displayMetrics.densityDpi),
            description = configuration.orientationDescription(),
        )
    }

}
