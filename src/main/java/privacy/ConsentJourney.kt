/*
 * Holds the current consent step in a state flow that starts at CallYourParent. moveTo sets any
 * step directly and does not check the order. Setting the step it already holds emits nothing new,
 * because a StateFlow skips equal values.
 */
package privacy

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Where the TV's consent journey stands: the child is asked to call a parent, the parent solves
 * the gate's multiplication, confirms, then makes the consent choice (stored by the consent SDK).
 * The host shows the screen of [step].
 */
class ConsentJourney {

    enum class Step { CallYourParent, Gate, ParentConfirmation, Collection, Done }

    private val steps = MutableStateFlow(Step.CallYourParent)

    val step: StateFlow<Step> = steps

    fun moveTo(step: Step) {
        steps.value = step
    }
}
