/*
 * Sends timer tracking events, mapping each setting to a timer type id first. A flag suppresses
 * cancel events after a timer is set until the next screen event re-enables them.
 */
package app.timer

import app.catalog.SleepTimerOption.Disabled
import app.catalog.TimerSetting
import app.catalog.TimerState.TimerOff
import app.tracking2.TrackingEventSender
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.TimerInteraction

class TimerTracker(private val eventTracker: TrackingEventSender) {

    /**
     * Set by trackSetTimer and cleared by trackScreen; while true, trackCancel sends nothing.
     */
    private var cancelSuppressed = false

    fun trackCancel(setting: TimerSetting) {
        if (cancelSuppressed) return
        track(TimerInteraction.CancelTimerChange(setting.toTimerType().id))
    }

    fun trackShow(setting: TimerSetting) {
        track(TimerInteraction.ShowTimer(setting.toTimerType().id))
    }

    fun trackScreen(timerSetting: TimerSetting) {
        track(
            TrackingEvent.Screen.TimerSettingScreen(
                timerSetting.toTimerType().id,
            ),
        )
        cancelSuppressed = false
    }

    fun trackSetTimer(
        preselectedTimerSetting: TimerSetting,
        selectedTimerSetting: TimerSetting,
    ) {
        // Any trackCancel call after this is ignored until trackScreen runs again.
        cancelSuppressed = true
        track(
            TimerInteraction.SetTimer(
                preselectedTimerSetting.toTimerType().id,
                selectedTimerSetting.toTimerType().id,
            ),
        )
    }

    /**
     * TimerOff maps to Disabled; a Timed setting uses its own state as the type.
     */
    private fun TimerSetting.toTimerType() =
        when (this) {
            TimerOff -> Disabled
            is app.catalog.TimerState.Timed -> state
        }

    private fun track(interaction: TrackingEvent) = eventTracker.trackEvent(interaction)
}
