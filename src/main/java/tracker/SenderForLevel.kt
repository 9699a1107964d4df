/*
 * Pairs a tracking level with the sender built for it, possibly none.
 */
package tracker

import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel

internal data class SenderForLevel(val level: TrackingLevel, val sender: EventSender?)
