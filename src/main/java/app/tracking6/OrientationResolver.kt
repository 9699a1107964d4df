package app.tracking6

import android.content.Context
import android.content.res.Configuration
import fr.telrobex.kids.tracker.api.model.tracking.TrackingOrientation

/**
 * Utility class to retrieve the orientation of the device.
 */
object OrientationResolver {

    /**
     * Get the orientation of the device.
     */
    fun getOrientation(context: Context): TrackingOrientation = resolveOrientation(context)

    /**
     * Get the orientation of the device directly from the configuration of [context].
     */
    private fun resolveOrientation(context: Context): TrackingOrientation {
        // Only ORIENTATION_LANDSCAPE yields Landscape; square and undefined configurations report
        // Portrait as well.
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TrackingOrientation.Landscape
        } else {
            TrackingOrientation.Portrait
        }
    }
}
