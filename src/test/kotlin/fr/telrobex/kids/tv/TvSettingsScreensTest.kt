package fr.telrobex.kids.tv

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import fr.telrobex.kids.tv.debug.TvConfigurationFragment
import app.domain.ConfigurationHolder
import android.widget.CompoundButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The debug configuration's toggles are stored (the screens are reached from the start in TvStartTest). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvSettingsScreensTest {

    @After fun tearDown() { stopKoin() }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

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
