package navbar.internal

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

/**
 * Executor interface for NavBar actions
 */
interface NavBarExecutor {
    fun goBack()
    fun startChangingAge()
    /**
     * NavBarViewModel forwards only CastInteraction events and drops any other event.
     */
    fun trackEvent(event: TrackingEvent)
}
