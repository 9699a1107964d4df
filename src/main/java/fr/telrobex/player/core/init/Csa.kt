/*
 * Pairs an icon value with the text describing it.
 */
package fr.telrobex.player.core.init

data class Csa(
    val icon: Int,
    val contentDescription: String
)
