/*
 * Drives the timer choice screen's view model over a StartFlowMachine with an eight-year-old. It
 * maps the loaded durations into labelled items with one selected, then runs the start action and
 * checks the stored timer and the tracking it sends. The view model, the remaining-time reader and
 * the sound use case all share the machine's stores and scope, which is why the start action's
 * effect shows up in flow.timers.
 */
package startflow

import app.catalog.AppEvent
import app.catalog.TimerState
import app.domain.VideoListener
import app.parental.TimerSettingLabels
import app.sound.PlayMultipleSoundsUseCase
import app.sound.PlaySoundUseCase
import app.timer.SelectTimerInternalState
import app.timer.SelectTimerViewModelImpl
import app.timer.TimerStateMapperFactory
import app.timer.TimerTracker
import app.tracking2.TrackingEventSender
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.GetConfigurationUseCase
import fr.telrobex.kids.tracker.api.model.tracking.MiniPlayer
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import timer2.RemainingTimeReader
import timer2.TimerSettingsProvider
import tracker.Logger
import tracker.Tracker
import tracking.config.AnalyticsStatus
import tracking.config.TrackingProvider

/** The timer screen lists the durations; starting one stores it and runs the countdown. */
class TimerChoiceTest {
    /**
     * Every event sent through the tracker lands here; starting a timer should add exactly one.
     */
    private val sent = mutableListOf<TrackingEvent>()
    private val tracker = TrackingEventSender(object : Tracker {
        override fun setEnabled(enabled: Boolean) = Unit
        override fun setLogger(logger: Logger) = Unit
        override val trackerTypes = emptyList<TrackingProvider>()
        override fun sendEvent(event: TrackingEvent) { sent += event }
        override val configuration get() = error("not read")
        override fun setMiniPlayer(miniPlayer: MiniPlayer) = Unit
        override fun setContext(context: AnalyticsStatus) = Unit
        override fun setCategory(category: TrackingCategory) = Unit
        override fun setTrackingLevel(type: TrackingProvider, level: TrackingLevel) = Unit
    })

    @Test
    fun choosingATimerStartsIt() {
        // The age is set before any use case reads it.
        val flow = StartFlowMachine().apply { age = 8 }
        val labels = TimerSettingLabels()
        val durations = TimerSettingsProvider(GetConfigurationUseCase(object : app.domain.ConfigurationHolder {
            override fun getConfiguration() = error("no configuration")
            override fun setConfiguration(appConfiguration: app.domain.AppConfiguration) = Unit
        }))
        val played = mutableListOf<AppEvent>()
        // Events emitted by the sound use case, which reads the machine's settings and age, are
        // collected in played.
        val sounds = PlaySoundUseCase(PlayMultipleSoundsUseCase(object : VideoListener {
            override fun onEvent(userActionEvent: List<AppEvent>) { played += userActionEvent }
        }, flow.settings, FetchUserAgeCategoryUseCase(flow.ages)))
        // Shares the machine's timer slot, countdown and scope, so the start action writes into
        // flow.timers.
        val screen = SelectTimerViewModelImpl(
            labels, durations, sounds, RemainingTimeReader(flow.timers, flow.timer), flow.machine,
            TimerTracker(tracker), TimerStateMapperFactory(labels), flow.scope,
        )

        // The view state is built directly from the loaded durations and a current Timed(2400)
        // state; 2400 seconds is 40 minutes, which is why the second item is the selected one.
        val shown = TimerStateMapperFactory(labels).create(screen)
            .buildViewState(SelectTimerInternalState(durations.loadSettings(), TimerState.Timed(2400))) as timer.TimerState.Data
        assertEquals(listOf("20\nminutes", "40\nminutes", "60\nminutes", "pas\nde limite"), shown.items.map { it.label })
        assertEquals(listOf(false, true, false, false), shown.items.map { it.selected })

        // Starting stores a usage timer of 2400 seconds in the shared slot and sends one tracking
        // event.
        shown.startTimerAction.execute()
        assertEquals(2400, flow.timers.getUsageTimer()?.initialDurationInSeconds)
        assertEquals(1, sent.size)
    }
}
