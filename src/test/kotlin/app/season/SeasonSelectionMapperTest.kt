/*
 * Tests the season picker built by MiveZoFactory. map builds the picker state from a recording
 * executor, an optional stored season title and program 7. The tests read selectedSeasonIndex,
 * each row's isSelected, and the calls the executor recorded. The last test feeds states of
 * different sizes into a SeasonAdapter shown in a RecyclerView, then reads the rows it lays out.
 */
package app.season

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.EntityId
import app.catalog.Season
import app.lorsarel.SeasonAdapter
import fr.telrobex.zouzous.R
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import mivezo.MiveZoEventFactory
import mivezo.MiveZoExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The program page's season picker: seasons mapped into rows, the stored season preselected, a tap tracked and stored. */
@RunWith(RobolectricTestRunner::class)
class SeasonSelectionMapperTest {

    /**
     * Each executor call appends one entry, either the title and event joined by | or the word
     * cancel, so the list records the calls in order.
     */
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
     * seasons defaults to the two-season list; the picker test passes lists of other lengths.
     */
    private fun map(stored: String?, seasons: List<Season> = this.seasons) =
        MiveZoFactory(MiveZoEventFactory()).createMiveZo(executor, stored, group, "Tchoupi").buildMiveZo(seasons, group)

    @Test fun storedSeasonIsSelectedAndTapTracksIt() {
        val state = map("Saison 2")

        assertEquals(1, state.selectedSeasonIndex)
        assertEquals(listOf(false, true), state.seasons.map { it.isSelected })
        state.seasons[1].selectAction.execute()
        state.cancelAction.execute()
        // A tap tracks Interaction.MiveZoInteraction built from the season title and the program
        // title Tchoupi, followed by cancel from the cancel action.
        assertEquals(listOf("Saison 2|${Interaction.MiveZoInteraction("Saison 2", "Tchoupi")}", "cancel"), calls)
    }

    @Test fun unknownStoredSeasonFallsBackToTheFirst() {
        // A stored title that matches no season and a missing stored title both select index 0.
        assertEquals(0, map("Saison 9").selectedSeasonIndex)
        assertEquals(0, map(null).selectedSeasonIndex)
    }

    @Test fun pickerShowsOneRowPerSeasonWhenTheListShrinksOrGrows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Kids)
        val adapter = SeasonAdapter()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        fun show(count: Int): List<String> {
            adapter.setSeasons(map(null, (1..count).map { Season("Saison $it", emptyList()) }).seasons)
            // One second of main-looper time lets the adapter's update and the list's layout
            // finish before the children are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        }

        // Going from 3 rows to 1 and then to 2 checks that removed rows disappear and added rows
        // appear, each reading Saison n in order.
        show(3)
        assertEquals(listOf("Saison 1"), show(1))
        assertEquals(listOf("Saison 1", "Saison 2"), show(2))
    }
}
