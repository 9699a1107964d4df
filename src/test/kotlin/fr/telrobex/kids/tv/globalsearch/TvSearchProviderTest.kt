/*
 * Checks the TV global search end to end. A ContentServer answers for the catalogue, the
 * application's own Koin graph supplies the search engine, and TvSearchProvider is registered
 * under the searchable authority. The server starts once for the class, before any application
 * code reads the API base URL. Each test stores an age and registers the provider, then stops Koin
 * and clears the WorkManager delegate so the next test can build both again.
 */
package fr.telrobex.kids.tv.globalsearch

import android.app.SearchManager
import android.net.Uri
import android.provider.BaseColumns
import androidx.test.core.app.ApplicationProvider
import api.impl.ApiClientFactory
import app.domain.AgeProgressRepository
import contentserver.ContentServer
import cursors.CursorFactory
import fr.telrobex.kids.tv.TvSearchProvider
import fr.telrobex.kids.tv.application.TvApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import search.SearchApi

/**
 * The TV's global search: the system asks the provider with the query as selection argument and
 * gets the catalogue's matches from the content stand-in, programmes before videos, in the
 * suggestion columns.
 */
@RunWith(RobolectricTestRunner::class)
class TvSearchProviderTest {
    companion object {
        private val server = ContentServer()

        /** Before the application starts: TvApplication's graph reads the catalogue from the stand-in. */
        @BeforeClass @JvmStatic fun startContent() {
            // The URL that start returns becomes the override that ApiClientFactory uses from then
            // on.
            ApiClientFactory.baseUrlOverride = server.start(port = 0)
        }

        @AfterClass @JvmStatic fun stopContent() {
            // Cleared before stopping, so later classes in the same JVM are not sent to a server
            // that is gone.
            ApiClientFactory.baseUrlOverride = null
            server.stop()
        }

        // res/xml/searchable.xml
        const val AUTHORITY = "fr.telrobex.zouzous.tvsearch"
    }

    @Before fun setUp() {
        // the program's own graph (TvApplication); the age was chosen at the first start
        runBlocking { ApplicationProvider.getApplicationContext<TvApplication>().tvModule.getKoin().get<AgeProgressRepository>().store(3) }
        // Registered after the age is stored, so the provider's queries run with an age already
        // chosen.
        Robolectric.setupContentProvider(TvSearchProvider::class.java, AUTHORITY)
    }

    @After fun tearDown() {
        // stopKoin ends the global context the application started; otherwise the next test's
        // application would find Koin already running.
        stopKoin()
        // TvApplication brought WorkManager up; later tests in this sandbox bring up their own
        WorkManagerImpl.setDelegate(null)
    }

    @Test fun aQueryAnswersTheCatalogueMatchesAsSuggestionRows() {
        // The engine is asked directly first. If the answer is not a SearchResponse, the assertion
        // prints it, so a failed catalogue call shows its own value instead of surfacing later as
        // an empty cursor.
        val answer = runBlocking { ApplicationProvider.getApplicationContext<TvApplication>().tvModule.searchEngine(this).search("Bulle").first() }
        assertTrue(answer.toString(), answer is SearchApi.SearchResponse)
        val resolver = ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver
        val uri = Uri.parse("content://$AUTHORITY/${SearchManager.SUGGEST_URI_PATH_QUERY}")
        // The query travels as the first selection argument, with null projection, selection and
        // sort order. The !! fails the test if the provider returns no cursor.
        val cursor = resolver.query(uri, null, null, arrayOf("Bulle"), null)!!
        assertEquals(CursorFactory.COLUMNS.toList(), cursor.columnNames.toList())
        // generateSequence stops at the first null, that is when moveToNext finds no further row.
        // Each row is read once into a map of id, intent data and title.
        val rows = generateSequence { if (cursor.moveToNext()) cursor else null }.map {
            mapOf(
                "id" to it.getLong(it.getColumnIndexOrThrow(BaseColumns._ID)).toString(),
                "data" to it.getString(it.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)),
                "title" to it.getString(it.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)),
            )
        }.toList()
        assertTrue(rows.toString(), rows.isNotEmpty())
        // the programme comes first, its link without the app's scheme
        assertEquals(rows.toString(), "Bulle et Caillou", rows.first()["title"])
        assertTrue(rows.toString(), rows.none { it["data"]!!.startsWith("okoo://") })
    }
}
