package fr.telrobex.player.core.video

/** Why no recommendation screen was shown at the end of a video. */
enum class NoRecommendationCause {
    FULLSCREEN_DISABLED,
    NO_DATA_RECEIVED,
}
