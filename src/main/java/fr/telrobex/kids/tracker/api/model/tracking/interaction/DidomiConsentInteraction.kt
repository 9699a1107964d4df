/*
 * Every subclass reports the fixed consent feature. The three Open objects mark which consent
 * screen was shown, and ActionClick subclasses carry a click label with the two purposes it sets.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * Consent notice and preference screens of the consent layer, and the choices made there.
 */
sealed class DidomiConsentInteraction : Interaction() {
    val feature: String = "consentement"

    object OpenNoticePage : DidomiConsentInteraction()
    object OpenConfigurePage : DidomiConsentInteraction()
    object OpenVendorsPage : DidomiConsentInteraction()

    /**
     * cmpAnalytics / cmpCustomContent: the purposes granted by the click, null when it grants none.
     */
    sealed class ActionClick(
        val click: String,
        open val cmpAnalytics: Boolean?,
        open val cmpCustomContent: Boolean?,
    ) : DidomiConsentInteraction() {
        /**
         * The fixed choices pass constant purposes; RegisterVendorsSettings passes null for both.
         */
        object AcceptContent : ActionClick("accepter", true, true)
        object RefuseContent : ActionClick("refuser", false, false)
        object AcceptAllSettings : ActionClick("tout_accepter", true, true)
        object RefuseAllSettings : ActionClick("tout_refuser", false, false)
        object RegisterVendorsSettings : ActionClick("enregistrer_partenaires", null, null)
        /**
         * Passes the user's two choices on as the base's purposes. Example: RegisterSettings(true,
         * false) gives click "enregistrer", cmpAnalytics true and cmpCustomContent false. Equality
         * compares only these two Booleans.
         */
        data class RegisterSettings(
            val consentAnalytics: Boolean,
            val consentCustomContent: Boolean,
        ) : ActionClick("enregistrer", consentAnalytics, consentCustomContent)
    }
}
