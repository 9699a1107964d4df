/*
 * Supplies the device state that tracking properties read: orientation and accessibility.
 */
package tracking.piano

import fr.telrobex.kids.tracker.api.model.tracking.TrackingOrientation

interface PianoContext {
    val orientation: TrackingOrientation
    val isAccessible: Boolean
}
