/*
 * Age interactions: setting a first age and changing it, with the screen that triggered the
 * change. The Tv variants carry only the age, with no trigger.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

sealed class AgeInteraction : Interaction() {
    object StartSetAge : AgeInteraction()

    data class StartChangingAge(val age: Int, val trigger: ChangeAgeTriggerTracking) : AgeInteraction()

    data class ConfirmSetAge(val age: Int) : AgeInteraction()

    data class ConfirmChangeAge(val oldAge: Int, val newAge: Int, val trigger: ChangeAgeTriggerTracking) : AgeInteraction()

    data class ConfirmSetAgeTv(val age: Int) : AgeInteraction()

    data class ConfirmChangeAgeTv(val newAge: Int) : AgeInteraction()
}
