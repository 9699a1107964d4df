package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * ShowAbout carries the page state it was shown on; LoadMoreProgramsConsumption always passes an
 * empty page state.
 */
sealed class DashboardInteraction(open val pageState: String) : Interaction() {
    data class ShowAbout(override val pageState: String) : DashboardInteraction(pageState) {
        val featureName: String = "a_propos"
    }

    object LoadMoreProgramsConsumption : DashboardInteraction("")
}
