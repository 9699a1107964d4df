/*
 * Tracking events of the timer screen: showing it, cancelling a change, or confirming one. A
 * confirmation reports both the preselected and the newly selected setting.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * Timer screen interactions; the page states are the timer settings' ids.
 */
sealed class TimerInteraction : Interaction() {
    data class ShowTimer(val pageState: String) : TimerInteraction()
    data class CancelTimerChange(val pageState: String) : TimerInteraction()
    data class SetTimer(
        val preselectedPageState: String,
        val selectedPageState: String,
    ) : TimerInteraction()
}
