/*
 * Maps the toggle's Boolean state to one of two fixed labels.
 */
package fr.telrobex.kids.tracker.api.model.tracking

/**
 * Label of the "downloadable only" search toggle sent with search screens.
 */
object SearchToggleState {
    fun getState(isEnabled: Boolean): String = if (isEnabled) "telechargeable_on" else "telechargeable_off"
}
