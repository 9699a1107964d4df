/*
 * Tracking events for the technical error screen's two buttons. Each one is a singleton with a
 * fixed click text.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

sealed class TechnicalErrorInteraction(val clickText: String) : Interaction() {
    object Retry : TechnicalErrorInteraction("reessayer")
    object AccessDownloads : TechnicalErrorInteraction("acceder_aux_telechargements")
}
