/*
 * value holds each screen's label; AgeInteraction's change events carry one of these.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * Screen from which an age change was started.
 */
enum class ChangeAgeTriggerTracking(val value: String) {
    Home("accueil"),
    Settings("profil"),
    Search("recherche"),
    SearchResults("recherche_resultats"),
    Downloads("telechargements")
}
