/*
 * Tracking events for the profile screen's switches. Each subclass fixes the toggle's tracking
 * name and carries the switch's new state, which it overrides so that its data class equality and
 * copy include it.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * Toggles of the profile (settings) screen.
 */
sealed class ProfileInteraction(val toggleName: String, open val isEnabled: Boolean) : Interaction() {
    data class LockedAgeSecurity(override val isEnabled: Boolean) : ProfileInteraction("verrouiller_l_age", isEnabled)
    data class DownloadOnMobileData(override val isEnabled: Boolean) : ProfileInteraction("telechargement_en_3g_4g", isEnabled)
    data class CanPlaySound(override val isEnabled: Boolean) : ProfileInteraction("effets_sonores", isEnabled)
}
