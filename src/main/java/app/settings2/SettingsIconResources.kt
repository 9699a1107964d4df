package app.settings2

import fr.telrobex.zouzous.R
import settings.SettingsResources

/**
 * Supplies drawable ids from the app's R class through SettingsResources.
 */
class SettingsIconResources : SettingsResources {
    private val lockIconRes = R.drawable.ic_lock
    private val networkIconRes = R.drawable.ic_network_wifi
    private val timerIconRes = R.drawable.ic_settings_timer
    private val soundIconRes = R.drawable.ic_settings_sound
    /**
     * Same drawable as soundIconRes, so two getters return an identical id.
     */
    private val audioIconRes = R.drawable.ic_settings_sound
    // The mapper asks descriptionResId for the age lock row, iconResId / titleResId for the sound
    // row (on / off), summaryResId for the mobile-data row and labelResId for the timer row.
    override fun descriptionResId(): Int {
        return lockIconRes
    }

    override fun iconResId(): Int {
        return soundIconRes
    }

    override fun labelResId(): Int {
        return timerIconRes
    }

    override fun summaryResId(): Int {
        return networkIconRes
    }

    override fun titleResId(): Int {
        return audioIconRes
    }
}
