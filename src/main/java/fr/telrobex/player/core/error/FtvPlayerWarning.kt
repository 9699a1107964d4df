/*
 * Declares an enum that pairs a code with details; it declares no entries.
 */
package fr.telrobex.player.core.error

enum class FtvPlayerWarning(var code: Int, var details: String) {
}
