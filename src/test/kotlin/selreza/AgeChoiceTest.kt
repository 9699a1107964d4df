package selreza

import app.catalog.DeviceType
import app.catalog.UsageTimer
import app.consumption.FetchDailyConsumptionUseCase
import app.consumption.FetchLastSevenDaysConsumptionUseCase
import app.domain.AgeProgressRepository
import app.domain.ConsentStatusSource
import app.domain.CountdownTimer
import app.domain.PlayerStateStore
import app.domain.SettingsStore
import app.state.AppState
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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import rooting.AgeRestrictionRouter
import rooting.ComputeStartingStateUseCase
import rooting.DeeplinkPathParser
import rooting.DeviceAppStateChecker
import rooting.SkipStartingFlowUseCase
import selreza.presentation.ActionResources
import selreza.presentation.AgeChangeTracker
import selreza.presentation.AgeEditorFactory
import selreza.presentation.AgeEditorViewModelImpl
import selreza.presentation.SoundController
import timer2.RemainingTimeReader
import timer2.TimerResetter
import timer2.TimerSettingApplier
import timer2.TimerStarter
import timer2.TimerStatusChecker
import timer2.TimerStopper
import java.util.Date

/** A child without an age is asked for one; the age chosen is stored and the app goes on. */
class AgeChoiceTest {
    private var age = -1
    private val ages = object : AgeProgressRepository {
        override fun get() = age
        override suspend fun store(age: Int) { this@AgeChoiceTest.age = age }
    }
    private val settings = object : SettingsStore {
        override fun hasVisitedDashboard(default: Boolean) = false
        override suspend fun setDashboardVisited(visited: Boolean) = Unit
        override fun userCanChangeAge(default: Boolean) = true
        override suspend fun setCanUpdateUserAge(enabled: Boolean) = Unit
        override fun getPlaySoundEnabled(default: Boolean) = true
        override suspend fun setCanPlaySound(enabled: Boolean) = Unit
    }
    private val timers = object : PlayerStateStore {
        var timer: UsageTimer? = null
        override fun getUsageTimer() = timer
        override fun setUsageTimer(timer: UsageTimer) { this.timer = timer }
        override fun clear() { timer = null }
    }
    private val clock = object : app.date.Clock { override fun now() = Date() }
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    private fun machine(): AppStateMachineImpl {
        val timer = CountdownTimer(scope)
        return AppStateMachineImpl(
            IsInstallationCompleteUseCase(settings, DeviceType.Mobile),
            IsOutsideKidsAgeUseCase(ages, DeviceType.Mobile),
            ComputeStartingStateUseCase(
                FetchUserAgeCategoryUseCase(ages), DeeplinkPathParser(VideoIdBuilderProvider()), AgeRestrictionRouter(ages),
                ShouldAskForConsentUseCase(object : ConsentStatusSource {
                    override suspend fun syncConsent() = Unit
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
                override fun getDate(): Date? = null
                override fun setDate(value: Date) = Unit
                override fun getDays() = 0
                override fun reset() = Unit
            }, IsFeatureEnabledUseCase(object : app.domain.ProgramSelectionStore {
                override fun store(value: app.catalog.AppFeature) = Unit
                override fun remove(value: app.catalog.AppFeature) = Unit
                override fun get() = emptyList<app.catalog.AppFeature>()
            }), clock, FetchLastSevenDaysConsumptionUseCase(FetchDailyConsumptionUseCase(object : app.domain.VideoRepository {
                override suspend fun get(age: Int, videoId: app.catalog.VideoId) = null
                override suspend fun getVideos(age: Int) = emptyList<app.catalog.ViewedVideo>()
                override suspend fun deleteVideos(videosToDelete: List<app.catalog.ViewedVideo>, age: Int) = Unit
                override suspend fun saveVideo(videoToSave: app.catalog.ViewedVideo, age: Int) = Unit
            }, ages), clock)),
            IsConfigEnabledUseCase(object : app.domain.ConfigurationHolder {
                override fun getConfiguration() = error("no configuration")
                override fun setConfiguration(appConfiguration: app.domain.AppConfiguration) = Unit
            }),
            scope,
        )
    }

    private val resources = object : ActionResources {
        override val title = "Change the age"
        override val description = "Move the slider"
        override val caption = "Move the slider to your age"
        override val soundId = 1
        override val label = "How old are you?"
        override val startSoundId = 2
        override val endSoundId = 3
        override val extraSoundId = 4
        override fun getSoundForAge(age: Int): Int? = null
    }
    private val sounds = object : SoundController {
        override fun playStartSounds() = Unit
        override fun playEndSounds() = Unit
        override fun playSoundForAge(age: Int) = Unit
        override fun playSound() = Unit
    }
    private val tracker = object : AgeChangeTracker {
        override suspend fun startAgeChange(age: Int) = Unit
        override suspend fun confirmAgeChange(oldAge: Int, newAge: Int) = Unit
    }

    @Test
    fun choosingAnAgeStoresIt() {
        val machine = machine()
        runBlocking { machine.loadPath(null) }
        machine.clearSelection()
        assertEquals(AppState.Stacked.Empty, machine.state)

        val editor = AgeEditorViewModelImpl(
            StoreUserAgeUseCase(ages), FetchUserAgeCategoryUseCase(ages), sounds, machine, tracker,
            AgeEditorFactory(resources), scope,
        )
        // The screen's state as start() emits it (its flow is not collected here: aborting a
        // flow in a plain JVM test would load android.os.Build outside Robolectric).
        val shown = AgeEditorFactory(resources).create(editor).buildAction(age)
        assertEquals("How old are you?", shown.title)

        shown.selectAge.execute(7)
        assertEquals(7, age)
        assertEquals(AppState.Home(), machine.state)
    }
}
