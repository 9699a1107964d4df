/*
 * Maps a strip view's position to a sprite index: each position away from the zoomed view shifts
 * the zoomed sprite by the key coefficient divided by the sheet interval. For example, view 4 with
 * zoomed view 2, zoomed sprite 10 and an increment of 3 gives 16. The sheet and its interval must
 * be non-null.
 */
package fr.telrobex.player.tv.utils

import fr.telrobex.player.webservice.model.gateway.SpriteSheet

internal object TvSpriteSheetUtils {

    fun getSpriteIndexForCurrentView(
        spriteSheetViewIndex: Int,
        zoomedSpriteSheetViewIndex: Int,
        zoomedSpriteIndex: Int,
        defaultKeyIncrementCoefficient: Int,
        spriteSheet: SpriteSheet?
    ): Int {
        val sign = spriteSheetViewIndex - zoomedSpriteSheetViewIndex
        val increment = defaultKeyIncrementCoefficient / spriteSheet!!.interval!!
        return (zoomedSpriteIndex + sign * increment).toInt()
    }
}
