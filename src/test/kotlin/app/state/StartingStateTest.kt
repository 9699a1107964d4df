/*
 * Builds the real app state machine from real use cases over small in-memory stores, then checks
 * where it settles after the splash for a given deep link path. Only the age and consentToCollect
 * fields vary between tests. The fakes read them on every call, so a test sets them before calling
 * start. Each start builds a new machine and runs loadPath, which must end on a Splash state. It
 * then calls clearSelection and expects the splash's stateAfterSplash to become current.
 */
package app.state

import app.catalog.AgeRestriction
import app.catalog.AppFeature
import app.catalog.DeviceType
import app.catalog.UsageTimer
import app.consumption.FetchLastSevenDaysConsumptionUseCase
import app.domain.AgeProgressRepository
import app.domain.ConsentStatusSource
import app.domain.CountdownTimer
import app.domain.DateStore
import app.domain.PlayerStateStore
import app.domain.ProgramSelectionStore
import app.domain.SettingsStore
import builders.provider.VideoIdBuilderProvider
import consent2.ShouldAskForConsentUseCase
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.IsConfigEnabledUseCase
import domain.usecases.IsFeatureEnabledUseCase
import domain.usecases.IsInstallationCompleteUseCase
import domain.usecases.IsOutsideKidsAgeUseCase
import domain.usecases.ShouldRequestInAppReviewUseCase
import domain.usecases.StoreUserAgeUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import rooting.AgeRestrictionRouter
import rooting.ComputeStartingStateUseCase
import rooting.DeeplinkPathParser
import rooting.DeviceAppStateChecker
import rooting.SkipStartingFlowUseCase
import timer2.RemainingTimeReader
import timer2.TimerResetter
import timer2.TimerSettingApplier
import timer2.TimerStarter
import timer2.TimerStatusChecker
import timer2.TimerStopper
import java.util.Date

/** The state the app starts in: consent first, then age choice, else the deep link's target or Home. */
class StartingStateTest {
    /**
     * Every age consumer reads this through ages; left at -1 with no path, the start lands on
     * Stacked.Empty.
     */
    private var age = -1
    /**
     * What isConsentGiven reports to ShouldAskForConsentUseCase; consentComesFirst sets it to
     * true.
     */
    private var consentToCollect = false

    /**
     * One repository serves the age category, the kids-age check, the age router, the age storing
     * and the consumption fetch, so this one field steers them all. store writes through
     * this@StartingStateTest into that field.
     */
    private val ages = object : AgeProgressRepository {
        override fun get() = age
        override suspend fun store(age: Int) { this@StartingStateTest.age = age }
    }
    /**
     * Fixed answers that ignore the default argument; the setters drop writes, so every read
     * returns the same value.
     */
    private val settings = object : SettingsStore {
        override fun hasVisitedDashboard(default: Boolean) = false
        override suspend fun setDashboardVisited(visited: Boolean) = Unit
        override fun userCanChangeAge(default: Boolean) = true
        override suspend fun setCanUpdateUserAge(enabled: Boolean) = Unit
        override fun getPlaySoundEnabled(default: Boolean) = true
        override suspend fun setCanPlaySound(enabled: Boolean) = Unit
    }
    /**
     * One in-memory slot shared by all six timer parts; clear sets it back to null.
     */
    private val timers = object : PlayerStateStore {
        var timer: UsageTimer? = null
        override fun getUsageTimer() = timer
        override fun setUsageTimer(timer: UsageTimer) { this.timer = timer }
        override fun clear() { timer = null }
    }
    private val reviews = object : DateStore {
        override fun getDate(): Date? = null
        override fun setDate(value: Date) = Unit
        override fun getDays() = 0
        override fun reset() = Unit
    }
    /**
     * An empty feature list; store and remove change nothing.
     */
    private val features = object : ProgramSelectionStore {
        override fun store(value: AppFeature) = Unit
        override fun remove(value: AppFeature) = Unit
        override fun get() = emptyList<AppFeature>()
    }
    private val consent = object : ConsentStatusSource {
        override suspend fun syncConsent() = Unit
        override suspend fun isConsentGiven() = consentToCollect
    }

    private fun machine(): AppStateMachineImpl {
        // Unconfined runs coroutines launched in this scope on the calling thread until they first
        // suspend; the same scope drives the CountdownTimer and the machine.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val timer = CountdownTimer(scope)
        val ageCategory = FetchUserAgeCategoryUseCase(ages)
        return AppStateMachineImpl(
            IsInstallationCompleteUseCase(settings, DeviceType.Mobile),
            IsOutsideKidsAgeUseCase(ages, DeviceType.Mobile),
            ComputeStartingStateUseCase(
                ageCategory,
                DeeplinkPathParser(VideoIdBuilderProvider()),
                AgeRestrictionRouter(ages),
                ShouldAskForConsentUseCase(consent),
                SkipStartingFlowUseCase(StoreUserAgeUseCase(ages), true),
            ),
            UsageCountTimer(
                TimerStarter(timers, timer), RemainingTimeReader(timers, timer), TimerStopper(timers, timer),
                TimerStatusChecker(timers), TimerSettingApplier(timers, timer), TimerResetter(timers),
            ),
            DeviceAppStateChecker(DeviceType.Mobile),
            ShouldRequestInAppReviewUseCase(reviews, IsFeatureEnabledUseCase(features), object : app.date.Clock {
                // Both clocks give real time, and the video repository behind the consumption
                // fetch holds no viewed videos.
                override fun now() = Date()
            }, FetchLastSevenDaysConsumptionUseCase(app.consumption.FetchDailyConsumptionUseCase(object : app.domain.VideoRepository { override suspend fun get(age: Int, videoId: app.catalog.VideoId) = null; override suspend fun getVideos(age: Int) = emptyList<app.catalog.ViewedVideo>(); override suspend fun deleteVideos(videosToDelete: List<app.catalog.ViewedVideo>, age: Int) = Unit; override suspend fun saveVideo(videoToSave: app.catalog.ViewedVideo, age: Int) = Unit }, ages), object : app.date.Clock { override fun now() = Date() })),
            IsConfigEnabledUseCase(object : app.domain.ConfigurationHolder {
                // error() throws IllegalStateException, so any starting path that read the
                // configuration would fail the test.
                override fun getConfiguration() = error("no configuration")
                override fun setConfiguration(appConfiguration: app.domain.AppConfiguration) = Unit
            }),
            scope,
        )
    }

    /**
     * A fresh machine per call, so nothing but the two fields carries from one start to the next
     * within a test.
     */
    private fun start(path: String?): AppState = machine().run {
        runBlocking { loadPath(path) }
        // If loading did not end on Splash, this cast throws ClassCastException and fails the
        // test.
        val splash = state as AppState.Splash
        clearSelection()
        assertEquals(splash.stateAfterSplash, state)
        state
    }

    @Test
    fun consentComesFirst() {
        consentToCollect = true
        age = 8
        // Age 8 and a deep link are both set, yet consent comes first, holding AppState.Launch and
        // the unchanged path.
        assertEquals(AppState.Consent.ConsentCallParent(AppState.Launch, "6/program/x"), start("6/program/x"))
    }

    @Test
    fun noAgeYetAsksForTheAge() {
        assertEquals(AppState.Stacked.Empty, start(null))
    }

    @Test
    fun deeplinkTargetOrHomeWithItsAgeError() {
        age = 8
        assertEquals(AppState.Home(), start(null))
        // With 6 in the path and age 8 the start lands on Content.Program, whose readableId is the
        // path's last segment.
        val program = start("6/program/tchoupi") as AppState.Content.Program
        assertEquals("tchoupi", program.id.readableId)
        // With 10 in the path and age 8, Home carries InvalidAgeForProgram(10), the path's number.
        assertEquals(AppState.Home(AgeRestriction.InvalidAgeForProgram(10)), start("10/program/tchoupi"))
    }
}
