package fr.telrobex.player.core.init

import fr.telrobex.player.tracking.consent.FtvConsent

/**
 * Immutable snapshot of the player's session state.
 */
data class FtvPlayerSession(
    val media: FtvMedia,
    val consent: FtvConsent,
    /** Caller override for "should this stream require login?". */
    val loginRequired: Boolean? = null,
    val livechatEnabled: Boolean = false,
)
