/*
 * Maps one day's DailyConsumption to a dashboard item using a fixed clock. It also maps a
 * consumption state to its dashboard page state id.
 */
package dashboard

import app.catalog.DailyConsumption
import app.consumption2.ConsumptionState
import app.date.Clock
import fr.telrobex.kids.tracker.api.model.tracking.DashboardPageState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** Viewing time of a day becomes the dashboard's value / unit lines and spoken description. */
class DashboardMappingTest {
    private val now = Date()
    /**
     * Returns the same now the days are built from, so the first day counts as today.
     */
    private val clock = object : Clock {
        override fun now(): Date = now
    }

    @Test
    fun todayWithTwelveMinutes() {
        // 12 * 60 = 720 seconds gives "12" in consumptionHours and "m" in consumptionMinutes, with
        // the day highlighted as today.
        val item = DailyConsumption(day = now, consumptionInSeconds = 12 * 60).toDailyItem(clock)
        assertEquals("auj", item.label)
        assertEquals("12", item.consumptionHours)
        assertEquals("m", item.consumptionMinutes)
        assertTrue(item.highlight)
        assertFalse(item.isEmptyConsumption)
        assertEquals("aujourd'hui 12 minutes", item.description)
    }

    @Test
    fun emptyDayAndPageState() {
        val yesterday = Date(now.time - 24L * 3600 * 1000)
        // Zero seconds on the day before leaves the value line blank and marks the day empty.
        val item = DailyConsumption(day = yesterday, consumptionInSeconds = 0).toDailyItem(clock)
        assertEquals("", item.consumptionHours)
        assertTrue(item.isEmptyConsumption)
        assertTrue(item.description.endsWith("aucune consommation"))
        val none = ConsumptionState.Data(listOf(item), emptyList(), ui.model.ActionButton(), null)
        val some = none.copy(dailies = listOf(item, item.copy(isEmptyConsumption = false)))
        // With every day empty the page is Empty; with one day holding content it becomes
        // WithContentWithoutHeros.
        assertEquals(DashboardPageState.Empty.id, none.toPageStateId())
        assertEquals(DashboardPageState.WithContentWithoutHeros.id, some.toPageStateId())
    }
}
