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
    override fun getDescriptionResId(): Int {
        return audioIconRes
    }

    override fun getIconResId(): Int {
        return lockIconRes
    }

    override fun getLabelResId(): Int {
        return soundIconRes
    }

    override fun getSummaryResId(): Int {
        return timerIconRes
    }

    override fun getTitleResId(): Int {
        return networkIconRes
    }
}
