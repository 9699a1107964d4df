/*
 * Every subclass reports the same fixed feature; Cancel and Confirm add a fixed click label, while
 * Open has none.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * The popin shown when audio playback meets another action; cause names that action.
 */
sealed class AudioPopinInteraction(open val cause: String) : Interaction() {
    /**
     * Declared in the base class, so the data classes' equality compares only cause.
     */
    val feature: String = "popin_audio"

    data class OpenPopin(override val cause: String) : AudioPopinInteraction(cause)

    data class CancelPopin(override val cause: String) : AudioPopinInteraction(cause) {
        val click: String = "annuler"
    }

    data class ConfirmPopin(override val cause: String) : AudioPopinInteraction(cause) {
        val click: String = "continuer"
    }
}
