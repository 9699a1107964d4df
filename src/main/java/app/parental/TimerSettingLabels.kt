/*
 * Renders a TimerState as a two-line label for TimerResources, with the value on the first line
 * and the unit on the second.
 */
package app.parental

import app.catalog.TimerState
import fr.telrobex.zouzous.R
import app.timer.TimerResources

class TimerSettingLabels : TimerResources {
    override val iconResId: Int = R.color.highlight
    override val messageResId: Int = R.color.secondary
    
    override fun formatTimerSetting(timerSetting: TimerState): String {
        return when (timerSetting) {
            TimerState.TimerOff -> "pas\nde limite"
            is TimerState.Timed -> formatDuration(timerSetting.durationInSeconds)
        }
    }
    
    /**
     * Below 60 seconds the count is shown as seconds. Otherwise it shows whole minutes and drops
     * the remainder; for example, 150 seconds becomes "2\nminutes".
     */
    private fun formatDuration(durationInSeconds: Int): String {
        return if (durationInSeconds < 60) {
            "$durationInSeconds\nsecondes"
        } else {
            val minutes = durationInSeconds / 60
            "$minutes\nminutes"
        }
    }
}
