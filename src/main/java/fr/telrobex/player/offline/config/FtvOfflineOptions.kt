/*
 * Serializable download settings, defaulting to MEDIUM quality and no image.
 */
package fr.telrobex.player.offline.config

import fr.telrobex.player.offline.FtvOfflineQuality
import java.io.Serializable

data class FtvOfflineOptions(
    var quality: FtvOfflineQuality? = FtvOfflineQuality.MEDIUM,
    var image: String? = null
) : Serializable
