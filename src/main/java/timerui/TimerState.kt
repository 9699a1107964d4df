/*
 * Two phases: a single Initial object, then Ready values that compare by remainingMinutes.
 */
package timerui

/**
 * The TV viewing timer screen: Initial until the stored timer is read, then Ready with what is
 * left of today's viewing time ([remainingMinutes] null: no timer is set; 0: the time is up).
 */
sealed class TimerState {
    object Initial : TimerState()

    data class Ready(val remainingMinutes: Int?) : TimerState() {
        /**
         * Only exactly 0 counts as over; null, meaning no timer, does not.
         */
        val isOver: Boolean get() = remainingMinutes == 0
    }
}
