/*
 * Dashboard page content states; id holds the label each reports.
 */
package fr.telrobex.kids.tracker.api.model.tracking

enum class DashboardPageState(val id: String) {
    Empty("vide"),
    WithContentWithoutHeros("avec_contenu_sans_heros"),
    WithContentWithHeros("avec_contenu_avec_heros")
}
