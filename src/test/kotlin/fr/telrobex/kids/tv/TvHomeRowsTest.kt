/*
 * Checks the TV home rows end to end. A local ContentServer starts on a free port and the API
 * client is pointed at it. TvScreens shows TvHomeFragment from the TV Koin graph, and the test
 * waits for Leanback rows and checks their titles against the user's age. A click on a video card
 * must give its title to the router and move the app state to Ready. tearDown clears the override,
 * stops the server and stops Koin, so no test sees another's server or graph.
 */
package fr.telrobex.kids.tv

import android.app.Application
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.test.core.app.ApplicationProvider
import api.impl.ApiClientFactory
import content.HomeItem
import contentserver.ContentServer
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.tv.home.TvHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home screen's Leanback rows come from the content stand-in's home sliders for the user's age. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvHomeRowsTest {
    private val server = ContentServer()

    /**
     * Port 0 lets the system choose a free port, and the returned value becomes the API base.
     */
    @Before fun setUp() { ApiClientFactory.baseUrlOverride = server.start(port = 0) }

    @After fun tearDown() {
        ApiClientFactory.baseUrlOverride = null
        server.stop()
        stopKoin()
    }

    @Test fun homeRowsShowTheCatalogueForTheAge() {
        val tvModule = TvKoin.start(ApplicationProvider.getApplicationContext<Application>())
        val (_, fragment) = TvScreens.show(tvModule, TvHomeFragment::class.java)
        // The cast to ArrayObjectAdapter is what lets the test read the rows.
        val rows = (fragment as TvHomeFragment).adapter as ArrayObjectAdapter

        // The rows arrive once the background load posts back to the main looper, so they are
        // polled for.
        assertTrue(TvKoin.idleUntil { rows.size() > 0 })

        // Maps each row's header name to its cards; with duplicate header names only the last row
        // would be kept.
        val cards = (0 until rows.size()).map { rows.get(it) as ListRow }
            .associate { row -> row.headerItem.name to (0 until row.adapter.size()).map { row.adapter.get(it) as HomeItem } }
        val titles = cards.values.flatten().map { it.title }
        assertTrue(titles.containsAll(listOf("Les Petits Explorateurs", "Bulle et Caillou")))
        assertFalse("a 6+ programme on a 3-year-old's home", "Les Robots du Cosmos" in titles)

        // a video card plays its video: the app state moves on to the player
        val video = cards.values.flatten().first { it.action != null }
        // The first card with an action is taken as the video card.
        video.action!!.onClick()
        assertEquals(video.title, tvModule.router().lastPlayerInput?.title)
        // Read right after the click with no idle, so the move to Ready must happen within the
        // click.
        assertEquals(AppViewState.Ready, tvModule.appState.current)
    }
}
