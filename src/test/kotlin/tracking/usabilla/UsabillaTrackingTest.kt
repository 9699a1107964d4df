/*
 * Builds the full tracking component on the Robolectric application and checks one case: with
 * Usabilla at full level and a Preschool(4) category, the settings page sends one page_parent
 * event with categorie pre-school, while the home screen sends none.
 */
package tracking.usabilla

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.tracking.createTrackingComponent
import com.usabilla.sdk.ubform.Usabilla
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.config.TrackerTarget
import tracking.config.TrackingProvider

@RunWith(RobolectricTestRunner::class)
class UsabillaTrackingTest {

    @Test
    fun settingsPageSendsTheParentEventWithTheAgeCategory() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // sentEvents is shared across tests, so it is cleared before the tracker is built.
        Usabilla.sentEvents.clear()
        val tracker = createTrackingComponent(app, "4.4.6", TrackerTarget.Mobile, true, CoroutineScope(Dispatchers.Unconfined)).tracker

        tracker.setTrackingLevel(TrackingProvider.Usabilla, TrackingLevel.Full)
        tracker.setCategory(TrackingCategory.Preschool(4))
        // Expected to add nothing, since the asserted list holds only the settings event.
        tracker.sendEvent(TrackingEvent.Screen.HomeScreen)
        tracker.sendEvent(TrackingEvent.Screen.SettingsScreen(isAgeChangeLocked = false, isDownloadEnabled = true, isSoundEnabled = true))

        assertEquals(listOf("page_parent" to mapOf<String, Any>("categorie" to "pre-school")), Usabilla.sentEvents)
    }
}
