/*
 * Defines two fixed constants, PANEL and TIMELINE, for choosing a highlight location.
 */
package fr.telrobex.player.ui.display

enum class HighlightLocation {
    PANEL,
    TIMELINE
}
