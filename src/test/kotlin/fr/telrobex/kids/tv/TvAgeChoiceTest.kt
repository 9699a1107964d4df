package fr.telrobex.kids.tv

import android.app.Application
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.test.core.app.ApplicationProvider
import app.domain.AgeProgressRepository
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.tv.selreza.TvSelreZaFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rows.AgesRow
import rows.HeaderRow

/** Age choice: the ages 3 to 12 under the question, the stored age first; a chosen age is stored and home shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvAgeChoiceTest {

    @After fun tearDown() { stopKoin() }

    @Test fun chosenAgeIsStoredAndHomeShows() {
        val tvModule = TvKoin.start(ApplicationProvider.getApplicationContext<Application>())
        val (_, fragment) = TvScreens.show(tvModule, TvSelreZaFragment::class.java)
        fragment as TvSelreZaFragment
        assertTrue(TvKoin.idleUntil { (fragment.adapter as? ArrayObjectAdapter)?.size() == 2 })

        val rows = fragment.adapter as ArrayObjectAdapter
        assertEquals("Quel âge as-tu ?", (rows.get(0) as HeaderRow).title)
        assertEquals((3..12).toList(), (rows.get(1) as AgesRow).ages)
        assertTrue(fragment.requireView().findViewById<android.widget.ImageView>(R.id.ageImage).drawable != null)

        fragment.onItemViewClickedListener.onItemClicked(null, 7, null, null)
        assertTrue(TvKoin.idleUntil { tvModule.appState.current == AppViewState.Home })
        assertEquals(7, tvModule.getKoin().get<AgeProgressRepository>().get())
    }
}
