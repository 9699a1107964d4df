/*
 * The reasons the player can give for entering full screen.
 */
package fr.telrobex.player.ui.display

enum class FullScreenCauseBy {
    CLICK,
    ORIENTATION,
    FULLSCREEN_ONLY,
    BACK,
    CAST,
}
