/*
 * Enumerates the controller items that a BaseUiManager can add or remove.
 */
package fr.telrobex.player.ui

enum class FtvPlayerControllerItem {
    BACK_ARROW,
    METADATA,
    FULLSCREEN,
    ACCESSIBILITY,
    PICTURE_IN_PICTURE,
    SETTINGS,
    ECO_MODE,
    TUNNEL,
}
