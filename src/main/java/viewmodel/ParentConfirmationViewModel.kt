/*
 * Turns the two button clicks into consent journey steps; it keeps no state, and whoever observes
 * the journey decides what each step shows.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import privacy.ConsentJourney

/** The parent, past the gate, confirms (on to the consent choice) or declines (the journey ends, nothing stored). */
class ParentConfirmationViewModel(private val journey: ConsentJourney) : ViewModel() {

    /** Called each time the screen shows: the TV program has no tracker, so no screen view is recorded. */
    fun start() = Unit

    fun onConfirmClicked() {
        journey.moveTo(ConsentJourney.Step.Collection)
    }

    fun onDeclineClicked() {
        journey.moveTo(ConsentJourney.Step.Done)
    }
}
