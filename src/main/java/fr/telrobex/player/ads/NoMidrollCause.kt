/*
 * Possible causes reported when no midroll is played.
 */
package fr.telrobex.player.ads

enum class NoMidrollCause {
    EMPTY_ADS,

    DISABLED,

    SERVICE_NOT_AVAILABLE
}
