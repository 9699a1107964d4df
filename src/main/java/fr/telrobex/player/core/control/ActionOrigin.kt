package fr.telrobex.player.core.control

/**
 * Action origin
 *
 * Represents the source of interaction with the player.
 *
 */
enum class ActionOrigin {
    /**
     * Interaction coming from a cast session rather than the on-device player.
     */
    CAST,
    MEDIA_SESSION,
    UI
}
