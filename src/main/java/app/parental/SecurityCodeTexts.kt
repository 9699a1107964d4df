/*
 * Maps the parental code resource provider onto app strings and one raw sound, so every sound
 * property returns the same resource id.
 */
package app.parental

import android.content.Context
import fr.telrobex.zouzous.R
import parental.securitycode.SecurityCodeResourcesProvider

/**
 * Texts of the parental code dialog, read once from the context; every sound is the short
 * placeholder tone.
 */
class SecurityCodeTexts(context: Context) : SecurityCodeResourcesProvider {
    /**
     * Both strings are resolved in the constructor, so a later locale change reaches them only
     * through a new instance.
     */
    override val defaultMessage: String = context.getString(R.string.security_code_message)
    override val timerEndMessage: String = context.getString(R.string.security_code_timer_end_message)
    override val alertSound: Int = R.raw.flow_tone
    override val settingsSound: Int = R.raw.flow_tone
    override val timerEndSound: Int = R.raw.flow_tone
    override val introSound: Int = R.raw.flow_tone
    override val errorSound: Int = R.raw.flow_tone
    override val successSound: Int = R.raw.flow_tone
}
