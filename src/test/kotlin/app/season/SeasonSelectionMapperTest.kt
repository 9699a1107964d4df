/*
 * Checks the season picker mapper that MiveZoFactory builds from a stored season title. It
 * preselects the matching season, and its row and cancel actions report to the MiveZoExecutor. The
 * fake executor records each call as a string in calls, in order.
 */
package app.season

import app.catalog.EntityId
import app.catalog.Season
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import mivezo.MiveZoEventFactory
import mivezo.MiveZoExecutor
import org.junit.Assert.assertEquals
import org.junit.Test

/** The program page's season picker: seasons mapped into rows, the stored season preselected, a tap tracked and stored. */
class SeasonSelectionMapperTest {

    private val calls = mutableListOf<String>()
    private val executor = object : MiveZoExecutor {
        override fun trackEvent(seasonTitle: String, mediaGroupId: EntityId, event: TrackingEvent) {
            calls += "$seasonTitle|$event"
        }
        override fun cancel() { calls += "cancel" }
    }
    private val group = EntityId.ProgramId(7, "tchoupi")
    private val seasons = listOf(Season("Saison 1", emptyList()), Season("Saison 2", emptyList()))

    /**
     * stored is the season title remembered from before; the same group is passed to both the
     * factory and buildMiveZo.
     */
    private fun map(stored: String?) =
        MiveZoFactory(MiveZoEventFactory()).createMiveZo(executor, stored, group, "Tchoupi").buildMiveZo(seasons, group)

    @Test fun storedSeasonIsSelectedAndTapTracksIt() {
        val state = map("Saison 2")

        assertEquals(1, state.selectedSeasonIndex)
        assertEquals(listOf(false, true), state.seasons.map { it.isSelected })
        state.seasons[1].selectAction.execute()
        state.cancelAction.execute()
        // A tap tracks the season title with a MiveZoInteraction built from the season title and
        // the program title. The cancel action then calls cancel.
        assertEquals(listOf("Saison 2|${Interaction.MiveZoInteraction("Saison 2", "Tchoupi")}", "cancel"), calls)
    }

    @Test fun unknownStoredSeasonFallsBackToTheFirst() {
        // Titles match exactly; a title not in the list and null both select index 0.
        assertEquals(0, map("Saison 9").selectedSeasonIndex)
        assertEquals(0, map(null).selectedSeasonIndex)
    }
}
