package fr.telrobex.player.core.video

/** Why no preroll was played before the video. */
enum class NoPrerollCause {
    DISABLED,
    EMPTY_ADS,
    CAPPING,
    SERVICE_UNAVAILABLE,
}
