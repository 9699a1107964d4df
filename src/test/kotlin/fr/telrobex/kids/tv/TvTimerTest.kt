package fr.telrobex.kids.tv

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import app.catalog.UsageTimer
import app.domain.PlayerStateStore
import fr.telrobex.kids.tv.timer.TvTimerFragment
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Timer: the time left of the stored usage timer; when it is up, only going back remains. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvTimerTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    private fun show(timer: UsageTimer) {
        val tvModule = TvKoin.start(ApplicationProvider.getApplicationContext<Application>())
        tvModule.getKoin().get<PlayerStateStore>().setUsageTimer(timer)
        TvScreens.show(tvModule, TvTimerFragment::class.java)
    }

    @Test fun remainingTimeIsShownInMinutes() {
        show(UsageTimer(initialDurationInSeconds = 1800, remainingTimeInSeconds = 241))
        compose.onNodeWithText("Il te reste 5 minutes.").assertExists()
        compose.onNodeWithText("Continuer").assertExists()
    }

    @Test fun timeUpLeavesOnlyBack() {
        show(UsageTimer(initialDurationInSeconds = 1800, remainingTimeInSeconds = 0))
        compose.onNodeWithText("C’est fini pour aujourd’hui !").assertExists()
        compose.onNodeWithText("Retour").assertExists()
        compose.onNodeWithText("Continuer").assertDoesNotExist()
    }
}
