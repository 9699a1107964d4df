/*
 * Exposes parental-control texts and color resource ids for ParentalControlResources. The two
 * strings are read from the Context at construction, and the colors are fixed resource ids.
 */
package app.parental

import android.content.Context
import fr.telrobex.zouzous.R
import parentalcontrol.ParentalControlResources

class ParentalControlStrings(context: Context) : ParentalControlResources {
    override val title: String = context.getString(R.string.parental_control_title)
    override val timeUpMessage: String = context.getString(R.string.parental_control_time_is_up)
    override val accentColor: Int = R.color.accent
    override val primaryColor: Int = R.color.primary
    override val secondaryColor: Int = R.color.secondary
    override val tertiaryColor: Int = R.color.tertiary
    override val backgroundColor: Int = R.color.background
    /**
     * Any caller can read this value, but only this class can assign it.
     */
    override var currentColor: Int = R.color.current
        private set
}
