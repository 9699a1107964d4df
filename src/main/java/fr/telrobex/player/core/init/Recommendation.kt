/*
 * Holds the texts, images, rating and video session shown for one recommended item. Any of these
 * fields may be null.
 */
package fr.telrobex.player.core.init

data class Recommendation(
    val label: String?,
    val title: String?,
    val subTitle: String?,
    val description: String?,
    val footer: String?,
    val programTitle: String?,
    val imageUrl: String?,
    val backgroundImageUrl: String?,
    val csa: Csa?,
    val videoSession: FtvVideoSession?,
    val origin: String?,
)
