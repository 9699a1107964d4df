/*
 * Implements NavBarResourcesProvider with fixed drawable, raw sound and colour ids, plus titles
 * taken from string resources. Every string is resolved through the passed context during
 * construction, so afterwards each property simply returns a stored value.
 */
package app.navigation3

import android.content.Context

import fr.telrobex.zouzous.R
import app.playerscreen.NavBarResourcesProvider

class NavDrawerResources(private val context: Context) : NavBarResourcesProvider {

    override val logoSmall: Int = R.drawable.small_logo_line
    override val logoSmiling: Int = R.drawable.logo_line_smiling

    override val dashboardTitle: String = context.getString(R.string.dashboard_title)
    override val setupTitle: String = context.getString(R.string.setup_title)
    override val debugInfoTitle: String = context.getString(R.string.debug_info_title)
    override val viewLogTitle: String = context.getString(R.string.view_log_title)
    override val downloadErrorsTitle: String =
        context.getString(R.string.view_download_errors_title)

    override val timerSettingsTitle: String = context.getString(R.string.timer_settings_title)
    override val licensesTitle: String = context.getString(R.string.licenses_title)
    override val legalInformationTitle: String =
        context.getString(R.string.legal_information_title)

    override val settingsTitle: String = context.getString(R.string.settings_title)
    /**
     * downloadsText and audioText use the same string resources as the bottom menu labels in
     * BottomNavItemResources, so editing those strings changes both places.
     */
    override val downloadsText: String = context.getString(R.string.menu_downloads_text)
    override val soundResId: Int = R.raw.sound_back
    override val primaryColor: Int = R.color.primary
    override val whiteColor: Int = R.color.white
    override val audioText: String = context.getString(R.string.menu_audio_text)
}
