package tracker

import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

class TrackerSenderGroup : EventSender {
    /**
     * A set, so a sender passed twice is called only once; copied on write, as the senders are
     * replaced on one tracking thread while events are sent on another.
     */
    private val senders = java.util.concurrent.CopyOnWriteArraySet<EventSender>()

    override fun setEnabled(enabled: Boolean) {
        senders.forEach { it.setEnabled(enabled) }
    }

    override fun send(event: TrackingEvent, context: TrackingContext) {
        senders.forEach { it.send(event, context) }
    }

    /**
     * Replaces all the senders; those removed are not disabled or notified first.
     */
    fun setSenders(senders: List<EventSender>) {
        this.senders.apply {
            clear()
            addAll(senders)
        }
    }
}
