/*
 * Applies a PlayerConfiguration to an FtvPlayer. Texture view is switched off, the autostart and
 * resume flags are copied into the player attributes, and accessibility and thumbnails are forced
 * on. Controller items for fullscreen, title metadata and settings are then added or removed. The
 * public configure function only delegates to the private applySettings.
 */
package lanvilio

import app.player4.PlayerConfiguration
import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.ui.FtvPlayerControllerItem

private fun applySettings(config: PlayerConfiguration, player: FtvPlayer) {
    player.setUseTextureView(false)
    player.attributes.apply {
        this.autoStart = config.autoStart
        this.autoPlayOnResume = config.autoPlayOnResumeEnabled
        this.accessibilityEnabled = true
        this.thumbnailsEnabled = true
    }

    // Fullscreen is only ever removed here, never added, so an enabled flag leaves the player's
    // existing item set as it is.
    if (!config.fullscreenEnabled) {
        player.removeControllerItem(FtvPlayerControllerItem.FULLSCREEN)
    }

    if (config.showTitle) {
        player.addControllerItem(FtvPlayerControllerItem.METADATA)
    } else {
        player.removeControllerItem(FtvPlayerControllerItem.METADATA)
    }

    if (config.showSettings) {
        player.addControllerItem(FtvPlayerControllerItem.SETTINGS)
    } else {
        player.removeControllerItem(FtvPlayerControllerItem.SETTINGS)
    }
}

fun configure(config: PlayerConfiguration, player: FtvPlayer) {
    applySettings(config, player)
}
