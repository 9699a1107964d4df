package lanvilio

import app.player4.PlayerConfig
import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.ui.FtvPlayerControllerItem

private fun applySettings(config: PlayerConfig, player: FtvPlayer) {
    player.setUseTextureView(false)
    player.attributes.apply {
        this.autoStart = config.isAutoStart
        this.autoPlayOnResume = config.isAutoPlayOnResumeEnabled
        this.accessibilityEnabled = true
        this.thumbnailsEnabled = true
    }

    // Fullscreen is only ever removed here, never added, so a true flag keeps the player's
    // existing item.
    if (!config.isFullscreenEnabled) {
        player.removeControllerItem(FtvPlayerControllerItem.FULLSCREEN)
    }

    // Title and settings are set both ways, so each call reflects the current config.
    if (config.isShowTitle) {
        player.addControllerItem(FtvPlayerControllerItem.METADATA)
    } else {
        player.removeControllerItem(FtvPlayerControllerItem.METADATA)
    }

    if (config.isShowSettings) {
        player.addControllerItem(FtvPlayerControllerItem.SETTINGS)
    } else {
        player.removeControllerItem(FtvPlayerControllerItem.SETTINGS)
    }
}

/**
 * Changes the given player in place.
 */
fun configure(config: PlayerConfig, player: FtvPlayer) {
    applySettings(config, player)
}
