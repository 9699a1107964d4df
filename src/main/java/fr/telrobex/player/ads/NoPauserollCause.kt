package fr.telrobex.player.ads

/**
 * Why no pauseroll was played.
 */
enum class NoPauserollCause {
    EMPTY_ADS,

    SERVICE_NOT_AVAILABLE,

    ADS_ERROR,

    ADS_USED,

    ADS_NOT_CHARGED,
}
