package fr.telrobex.kids.tv

import android.app.Application
import android.widget.EditText
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.test.core.app.ApplicationProvider
import api.impl.ApiClientFactory
import app.domain.AgeProgressRepository
import kotlinx.coroutines.runBlocking
import content.HomeItem
import contentserver.ContentServer
import fr.telrobex.kids.tv.search.ResultsHeader
import fr.telrobex.kids.tv.search.TvSearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search: with no query, every programme under its heading; a typed query shows its results from the catalogue. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvSearchTest {
    private val server = ContentServer()

    @Before fun setUp() { ApiClientFactory.baseUrlOverride = server.start(port = 0) }

    @After fun tearDown() {
        ApiClientFactory.baseUrlOverride = null
        server.stop()
        stopKoin()
    }

    private fun titles(rows: ArrayObjectAdapter) = (0 until rows.size()).map { rows.get(it) }.filterIsInstance<ListRow>()
        .flatMap { row -> (0 until row.adapter.size()).map { (row.adapter.get(it) as HomeItem).title } }

    @Test fun emptyQueryListsProgramsAndQueryFindsMatches() {
        val tvModule = TvKoin.start(ApplicationProvider.getApplicationContext<Application>())
        // the age was chosen at the first start
        runBlocking { tvModule.getKoin().get<AgeProgressRepository>().store(3) }
        val (_, fragment) = TvScreens.show(tvModule, TvSearchFragment::class.java)
        val rows = (fragment as TvSearchFragment).adapter as ArrayObjectAdapter

        assertTrue(TvKoin.idleUntil { titles(rows).isNotEmpty() })
        assertEquals("Tous les programmes", (0 until rows.size()).map { rows.get(it) }.filterIsInstance<ResultsHeader>().single().title)
        assertTrue(titles(rows).toString(), "Bulle et Caillou" in titles(rows))

        assertTrue(TvKoin.idleUntil { fragment.requireView().findViewById<EditText>(R.id.searchQuery) != null })
        fragment.requireView().findViewById<EditText>(R.id.searchQuery).setText("Bulle")
        assertTrue(TvKoin.idleUntil { (0 until rows.size()).none { rows.get(it) is ResultsHeader } && titles(rows).isNotEmpty() })
        assertTrue(titles(rows).toString(), "Bulle et Caillou" in titles(rows))
    }
}
