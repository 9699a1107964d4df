/*
 * Three image quality levels, each carrying an integer from 0 (LOW) to 2 (HIGH).
 */
package fr.telrobex.player.offline

@Suppress("unused")
enum class FtvOfflineQuality(val value: Int) {
    LOW(0),
    MEDIUM(1),
    HIGH(2)
}
