package fr.telrobex.player.ads

/**
 * Possible reasons why no preroll can be played
 */
internal enum class NoPrerollCause {
    DISABLED,
    EMPTY_ADS, // No ad has been found
    CAPPING
}
