/*
 * Pairs a video with user consent and an optional login requirement.
 */
package fr.telrobex.player.core.init

import fr.telrobex.player.tracking.consent.FtvConsent

data class FtvVideoSession(
		val video: FtvVideo,
		val consent: FtvConsent,
		val loginRequired: Boolean? = null
)
