/*
 * Builds the phone's app state machine from its real use cases, wired over in-memory stores and
 * fixed answers so start flow tests can drive it without storage or network. One age field, one
 * usage timer slot and one countdown are shared by every use case that reads them. Tests reach
 * those same objects through the public properties, so they can set the age first and inspect
 * stored timers afterwards. Every store is created with the instance, so each new StartFlowMachine
 * starts empty.
 */
package startflow

import app.catalog.DeviceType
import app.catalog.UsageTimer
import app.consumption.FetchDailyConsumptionUseCase
import app.consumption.FetchLastSevenDaysConsumptionUseCase
import app.domain.AgeProgressRepository
import app.domain.ConsentStatusSource
import app.domain.CountdownTimer
import app.domain.PlayerStateStore
import app.domain.SettingsStore
import app.state.AppStateMachineImpl
import app.state.UsageCountTimer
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

/** The phone's state machine over in-memory stores, as the start flow screens drive it. */
class StartFlowMachine {
    /**
     * Starts at -1 and is read by every age use case through ages, so tests assign it before
     * driving the machine.
     */
    var age = -1

    val ages = object : AgeProgressRepository {
        override fun get() = age
        // Writes the outer field rather than a local one, so a stored age is seen both by get and
        // by tests reading age.
        override suspend fun store(age: Int) { this@StartFlowMachine.age = age }
    }
    /**
     * Fixed answers: the dashboard is never visited, age change and sound are allowed, and every
     * setter discards its value.
     */
    val settings = object : SettingsStore {
        override fun hasVisitedDashboard(default: Boolean) = false
        override suspend fun setDashboardVisited(visited: Boolean) = Unit
        override fun userCanChangeAge(default: Boolean) = true
        override suspend fun setCanUpdateUserAge(enabled: Boolean) = Unit
        override fun getPlaySoundEnabled(default: Boolean) = true
        override suspend fun setCanPlaySound(enabled: Boolean) = Unit
    }
    val timers = object : PlayerStateStore {
        // A single slot shared by all the timer use cases below; tests read it back through
        // getUsageTimer.
        var timer: UsageTimer? = null
        override fun getUsageTimer() = timer
        override fun setUsageTimer(timer: UsageTimer) { this.timer = timer }
        override fun clear() { timer = null }
    }
    private val clock = object : app.date.Clock { override fun now() = Date() }
    /**
     * Unconfined runs launched coroutines in the calling thread up to their first suspension, so
     * the effects of a machine call are visible right after it returns.
     */
    val scope = CoroutineScope(Dispatchers.Unconfined)

    /**
     * One countdown is passed to every timer use case, so starting, reading and stopping all act
     * on the same timer.
     */
    val timer = CountdownTimer(scope)

    val machine: AppStateMachineImpl = AppStateMachineImpl(
            IsInstallationCompleteUseCase(settings, DeviceType.Mobile),
            IsOutsideKidsAgeUseCase(ages, DeviceType.Mobile),
            ComputeStartingStateUseCase(
                FetchUserAgeCategoryUseCase(ages), DeeplinkPathParser(VideoIdBuilderProvider()), AgeRestrictionRouter(ages),
                ShouldAskForConsentUseCase(object : ConsentStatusSource {
                    override suspend fun syncConsent() = Unit
                    // Consent is never reported as given, whatever syncConsent does.
                    override suspend fun isConsentGiven() = false
                }),
                SkipStartingFlowUseCase(StoreUserAgeUseCase(ages), true),
            ),
            UsageCountTimer(
                TimerStarter(timers, timer), RemainingTimeReader(timers, timer), TimerStopper(timers, timer),
                TimerStatusChecker(timers), TimerSettingApplier(timers, timer), TimerResetter(timers),
            ),
            DeviceAppStateChecker(DeviceType.Mobile),
            ShouldRequestInAppReviewUseCase(object : app.domain.DateStore {
                // The in-app review check sees no stored date and zero days.
                override fun getDate(): Date? = null
                override fun setDate(value: Date) = Unit
                override fun getDays() = 0
                override fun reset() = Unit
            }, IsFeatureEnabledUseCase(object : app.domain.ProgramSelectionStore {
                override fun store(value: app.catalog.AppFeature) = Unit
                override fun remove(value: app.catalog.AppFeature) = Unit
                // No feature is ever selected.
                override fun get() = emptyList<app.catalog.AppFeature>()
            }), clock, FetchLastSevenDaysConsumptionUseCase(FetchDailyConsumptionUseCase(object : app.domain.VideoRepository {
                // Video history is empty for every age.
                override suspend fun get(age: Int, videoId: app.catalog.VideoId) = null
                override suspend fun getVideos(age: Int) = emptyList<app.catalog.ViewedVideo>()
                override suspend fun deleteVideos(videosToDelete: List<app.catalog.ViewedVideo>, age: Int) = Unit
                override suspend fun saveVideo(videoToSave: app.catalog.ViewedVideo, age: Int) = Unit
            }, ages), clock)),
            IsConfigEnabledUseCase(object : app.domain.ConfigurationHolder {
                // Reading the configuration throws, so any path that needs it fails the test with
                // this message.
                override fun getConfiguration() = error("no configuration")
                override fun setConfiguration(appConfiguration: app.domain.AppConfiguration) = Unit
            }),
            scope,
        )
}
