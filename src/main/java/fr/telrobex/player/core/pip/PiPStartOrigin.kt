/*
 * Each start origin carries a bracketed tracking label, such as "[home]".
 */
package fr.telrobex.player.core.pip

enum class PiPStartOrigin(val trackingText: String) {
    PLAYER_BUTTON("[bouton]"),
    HOME("[home]"),
    BACK("[back]")
}
