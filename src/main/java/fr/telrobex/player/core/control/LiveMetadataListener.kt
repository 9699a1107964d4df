package fr.telrobex.player.core.control

import fr.telrobex.player.core.init.FtvVideoLogo

/**
 * Exposes three read-only values: a title, an additional title and a logo.
 */
interface LiveMetadataListener {
    val title: String

    val additionalTitle: String

    val icon: FtvVideoLogo
}
