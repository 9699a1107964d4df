/*
 * Holds no state of its own: requestCall only moves the shared consent journey to its Gate step,
 * and start does nothing.
 */
package consent

import androidx.lifecycle.ViewModel
import privacy.ConsentJourney

/** The child is asked to call a parent; the call button hands the screen to the parent's gate. */
class CallYourParentViewModel(private val journey: ConsentJourney) : ViewModel() {

    /** Called each time the screen shows: the TV program has no tracker, so no screen view is recorded. */
    fun start() = Unit

    fun requestCall() {
        journey.moveTo(ConsentJourney.Step.Gate)
    }
}
