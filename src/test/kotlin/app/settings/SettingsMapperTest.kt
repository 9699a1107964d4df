/*
 * Checks that SettingsMapper turns the menu from SettingsMenuProvider into loaded sections and
 * rows, and that row actions reach the ActionExecutor. Each row's value comes from real use cases
 * running over fake stores. The fakes fix every input: age 7, no viewing history, sound and mobile
 * data on, and the store's dashboard and age-change flags both false. The single test runs map
 * inside runBlocking, reads rows by item type, then runs three actions and compares the recorded
 * call order.
 */
package app.settings

import app.catalog.AppVersion
import app.catalog.DeviceType
import app.catalog.SettingId
import app.catalog.VideoId
import app.catalog.ViewedVideo
import app.consumption.FetchDailyConsumptionUseCase
import app.consumption.FetchLastSevenDaysConsumptionUseCase
import app.date.Clock
import app.domain.AgeProgressRepository
import app.domain.SettingsStore
import app.domain.VideoRepository
import app.settings2.SettingsMenuProvider
import domain.usecases.HighlightDashboardUseCase
import domain.usecases.InstallationCheckUseCase
import domain.usecases.IsInstallationCompleteUseCase
import domain.usecases.download.CanDownloadOnMobileDataUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import settings.SettingsItem
import settings.SettingsResources
import settings.SettingsState
import videostore.PreferenceStore
import java.util.Date

/** The parent settings list: sections, rows and what each row does. */
class SettingsMapperTest {
    /**
     * Every stored flag is fixed and every setter does nothing, so mapping cannot change what
     * later reads return.
     */
    private val store = object : SettingsStore {
        override fun hasVisitedDashboard(default: Boolean) = false
        override suspend fun setDashboardVisited(visited: Boolean) = Unit
        override fun userCanChangeAge(default: Boolean) = false
        override suspend fun setCanUpdateUserAge(enabled: Boolean) = Unit
        override fun getPlaySoundEnabled(default: Boolean) = true
        override suspend fun setCanPlaySound(enabled: Boolean) = Unit
    }
    /**
     * No viewed videos at any age, so the seven-day consumption built on this repository has
     * nothing to add up.
     */
    private val noViewing = object : VideoRepository {
        override suspend fun get(age: Int, videoId: VideoId): ViewedVideo? = null
        override suspend fun getVideos(age: Int): List<ViewedVideo> = emptyList()
        override suspend fun deleteVideos(videosToDelete: List<ViewedVideo>, age: Int) = Unit
        override suspend fun saveVideo(videoToSave: ViewedVideo, age: Int) = Unit
    }
    /**
     * Always reports age 7, the same value passed to the mapper.
     */
    private val ages = object : AgeProgressRepository {
        override fun get() = 7
        override suspend fun store(age: Int) = Unit
    }
    private val mobileData = object : PreferenceStore {
        override suspend fun setEnabled(enabled: Boolean) = Unit
        override suspend fun isEnabled() = true
    }
    private val clock = object : Clock {
        override fun now() = Date()
    }
    /**
     * Each resource id is a distinct small number, so a test can tell which resource a row used.
     */
    private val icons = object : SettingsResources {
        override fun iconResId() = 1
        override fun labelResId() = 2
        override fun descriptionResId() = 3
        override fun titleResId() = 4
        override fun summaryResId() = 5
    }
    private val calls = mutableListOf<String>()
    /**
     * Records one short tag per action. Only the timer, version and push tags are expected, in
     * that order.
     */
    private val executor = object : ActionExecutor {
        override fun openLegalInformation() { calls += "legal" }
        override fun openDashboard() { calls += "dashboard" }
        override fun openChangeAge() { calls += "age" }
        override fun openLicense() { calls += "license" }
        override fun openConsentManagement() { calls += "consent" }
        override fun openTimer() { calls += "timer" }
        override fun openAgeSecurity() { calls += "lock" }
        override fun openLegalDocument(id: SettingId, title: String, url: String) { calls += "doc" }
        override fun openCanPlaySound() { calls += "sound" }
        override fun openDownloadMode() { calls += "download" }
        override fun showAppVersion() { calls += "version" }
        override fun postPushId() { calls += "push" }
    }

    @Test
    fun menuMapsToSectionsAndRows() {
        // The same instance is shared by the mapper and HighlightDashboardUseCase, so both read
        // the same empty week.
        val sevenDays = FetchLastSevenDaysConsumptionUseCase(FetchDailyConsumptionUseCase(noViewing, ages), clock)
        val mapper = SettingsMapper(
            settingsResources = icons,
            computeUserCanChangeAgeUseCase = IsInstallationCompleteUseCase(store, DeviceType.Mobile),
            fetchCanPlaySoundUseCase = InstallationCheckUseCase(store),
            canDownloadOnMobileDataUseCase = CanDownloadOnMobileDataUseCase(mobileData),
            fetchLastSevenDaysConsumptionUseCase = sevenDays,
            highlightDashboardUseCase = HighlightDashboardUseCase(store, sevenDays),
            appVersion = AppVersion("2.3.1", 45),
            age = 7,
            settingsActionBuilder = ActionFactory(executor),
        )
        // The cast fails the test for any state other than LoadedState. Section titles are
        // compared in order, so the key order of items matters.
        val state = runBlocking { mapper.map(SettingsMenuProvider().getSettings()) } as SettingsState.LoadedState
        assertEquals(
            listOf("Temps d'écran", "Sécurité", "Téléchargement", "Paramètres", "A propos"),
            state.items.keys.map { it.title },
        )
        val rows = state.items.values.flatten()
        val dashboard = rows.filterIsInstance<SettingsItem.DashboardSettingsItem>().single()
        // With no consumption, the dashboard title is "-" and the row is not highlighted.
        assertEquals("-", dashboard.title)
        assertFalse(dashboard.highlight)
        val age = rows.filterIsInstance<SettingsItem.ChangeAgeSettingsItem>().single()
        assertEquals(7, age.age)
        // The age 7 is shown, but the row is expected to be disabled under the store's false
        // flags.
        assertFalse(age.enabled)
        // Toggles are keyed by title, so two toggles with the same title would collapse into one
        // entry here.
        val toggles = rows.filterIsInstance<SettingsItem.ToggleSettingsItem>().associateBy { it.title }
        assertTrue(toggles.getValue("Verrouiller l'âge").activated)
        // The age-lock toggle is expected to use descriptionResId as its icon, which the resources
        // fake sets to 3.
        assertEquals(3, toggles.getValue("Verrouiller l'âge").icon)
        assertTrue(toggles.getValue("Effets sonores").activated)
        // Sound comes from getPlaySoundEnabled and mobile data from isEnabled, and both fakes
        // answer true.
        assertTrue(toggles.getValue("Téléchargement en 3G/4G").activated)
        val version = rows.filterIsInstance<SettingsItem.TextSettingsItem>().single { it.title.startsWith("Version") }
        // The version name and code are joined with an underscore, so 2.3.1 and 45 give
        // "2.3.1_45".
        assertEquals("Version 2.3.1_45", version.title)

        // The single IconSettingsItem is expected to call openTimer. The ?. calls skip a null
        // action, which would show up as a shorter list in the final check.
        rows.filterIsInstance<SettingsItem.IconSettingsItem>().single().action?.execute?.invoke()
        version.action?.execute?.invoke()
        // A long press on the version row calls postPushId, while a normal tap calls
        // showAppVersion.
        version.longClickAction?.execute?.invoke()
        assertEquals(listOf("timer", "version", "push"), calls)
    }
}
