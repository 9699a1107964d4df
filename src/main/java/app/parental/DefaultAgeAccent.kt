/*
 * Provides ConsentResourcesProvider's attempts value as the background color resource id.
 */
package app.parental

import fr.telrobex.zouzous.R
import consent.gate.ConsentResourcesProvider

class DefaultAgeAccent : ConsentResourcesProvider {
    override val attempts: Int = R.color.background
}
