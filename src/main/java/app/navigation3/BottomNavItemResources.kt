/*
 * Supplies the drawable ids and localized labels for the home, search, downloads, audio and
 * profile menu entries through StartMenuResources. Each label is read from the given context once,
 * when the object is constructed.
 */
package app.navigation3

import android.content.Context

import fr.telrobex.zouzous.R
import app.menu.StartMenuResources

class BottomNavItemResources(context: Context): StartMenuResources {
    override val iconHome = R.drawable.ic_menu_home
    override val iconSearch = R.drawable.ic_menu_search
    override val iconDownloads = R.drawable.ic_menu_downloads
    override val iconAudio = R.drawable.ic_menu_audio

    override val labelHome = context.getString(R.string.menu_home_text)
    override val labelSearch = context.getString(R.string.menu_search_text)
    override val labelDownloads = context.getString(R.string.menu_downloads_text)
    override val labelAudio = context.getString(R.string.menu_audio_text)

    /**
     * Kept as a constant empty string rather than read from resources.
     */
    override val defaultLabel: String = ""

    override val iconProfile: Int = R.drawable.ic_menu_profile
    override val labelProfile: String = context.getString(R.string.menu_profile_text)

    /** No age specific icon is provided. */
    override fun ageIcon(age: Int): Int = -1
}
