/*
 * Pairs an optional consent string with an opt-in or opt-out switch.
 */
package fr.telrobex.player.tracking.consent

data class FreeWheelConsent(
    val consentString: String?,
    val consentSwitch: FtvConsent.ConsentSwitch
)
