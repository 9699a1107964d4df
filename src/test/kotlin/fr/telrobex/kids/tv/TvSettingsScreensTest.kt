package fr.telrobex.kids.tv

import android.app.Application
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.test.core.app.ApplicationProvider
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.presentation.features.settings.SettingsListItem
import fr.telrobex.kids.presentation.features.settings.SettingsPage
import fr.telrobex.kids.tv.debug.TvConfigurationFragment
import fr.telrobex.kids.tv.debug.TvDebugInfoFragment
import app.domain.ConfigurationHolder
import android.widget.CompoundButton
import fr.telrobex.kids.tv.licenses.LicensesFragment
import fr.telrobex.kids.tv.settings.TvSettingsFragment
import licenses.LicenseItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings, licences and debug info, each as the NavigationCoordinator builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvSettingsScreensTest {

    @After fun tearDown() { stopKoin() }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test fun settingsShowTheAgeAndOpenTheirPages() {
        val tvModule = TvKoin.start(app)
        val (_, fragment) = TvScreens.show(tvModule, TvSettingsFragment::class.java)
        fragment as TvSettingsFragment
        val profile = fragment.requireView().findViewById<TextView>(R.id.profileFirstNameTextView)
        assertTrue(TvKoin.idleUntil { profile.text.isNotEmpty() })
        assertEquals("3 ans", profile.text.toString())

        val rows = fragment.adapter as ArrayObjectAdapter
        val items = (1 until rows.size()).flatMap { i -> (rows.get(i) as ListRow).adapter.let { a -> (0 until a.size()).map { a.get(it) as SettingsListItem } } }
        fragment.onItemClicked(null, items.first { it.title == "Changer l’âge" }, null, null)
        assertEquals(AppViewState.Profile, tvModule.appState.current)
        fragment.onItemClicked(null, items.first { it.title == "Licences" }, null, null)
        assertEquals(AppViewState.Settings(SettingsPage.Licenses), tvModule.appState.current)
    }

    @Test fun licencesShowOneCardPerLibrary() {
        val tvModule = TvKoin.start(app)
        val (_, fragment) = TvScreens.show(tvModule, LicensesFragment::class.java)
        val grid = (fragment as LicensesFragment).adapter as ArrayObjectAdapter
        assertTrue(TvKoin.idleUntil { grid.size() > 0 })
        assertEquals(listOf("OkHttp", "Retrofit", "Glide", "Lottie"), (0 until grid.size()).map { (grid.get(it) as LicenseItem).title })
    }

    @Test fun debugInfoShowsTheReport() {
        val tvModule = TvKoin.start(app)
        val (_, fragment) = TvScreens.show(tvModule, TvDebugInfoFragment::class.java)
        val text = fragment.requireView().findViewById<TextView>(R.id.debugInfoText)
        assertTrue(TvKoin.idleUntil { text.text.isNotEmpty() })
        assertTrue(text.text.toString(), text.text.contains("-- Device Screen"))
    }

    @Test fun configurationTogglesAreStored() {
        val tvModule = TvKoin.start(app)
        val (_, fragment) = TvScreens.show(tvModule, TvConfigurationFragment::class.java)
        val view = fragment.requireView()
        assertTrue(TvKoin.idleUntil { view.findViewById<TextView>(R.id.titleText).text.isNotEmpty() })
        val shortTimings = view.findViewById<CompoundButton>(R.id.firstToggle)
        val before = tvModule.getKoin().get<ConfigurationHolder>().getConfiguration().activateShortTimings
        assertEquals(before, shortTimings.isChecked)

        shortTimings.performClick()
        TvKoin.idleUntil(seconds = 1) { false }
        assertEquals(!before, tvModule.getKoin().get<ConfigurationHolder>().getConfiguration().activateShortTimings)
        assertEquals(!before, view.findViewById<CompoundButton>(R.id.firstToggle).isChecked)
    }
}
