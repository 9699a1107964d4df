/*
 * Two display modes; the controller views switch their fullscreen icon and description on
 * Fullscreen.
 */
package fr.telrobex.player.ui.display

/** Whether the player fills the screen or sits inside the host layout. */
enum class DisplayMode {
    Fullscreen,
    InLine,
}
