/*
 * Search page states: before, without or with results; id holds each label.
 */
package fr.telrobex.kids.tracker.api.model.tracking

enum class SearchPageState(val id: String) {
    Search("recherche"),
    SearchNoResults("sans_resultat"),
    SearchWithResults("avec_resultats")
}
