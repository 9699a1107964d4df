/*
 * Merges two marker sets, field by field.
 */
package fr.telrobex.player.util

import fr.telrobex.player.webservice.model.gateway.Markers

@InternalApi
object MarkerUtils {
    /**
     * A program's markers over the video's current ones: each marker the program has replaces the
     * current one, the others are kept.
     */
    fun copyNonNullMarkers(newMarkers: Markers?, currentMarkers: Markers?): Markers? {
        // When either side is null, the other is returned as it is rather than rebuilt.
        newMarkers ?: return currentMarkers
        currentMarkers ?: return newMarkers
        // Example: new markers with only pub set, over current markers with estat and pub set,
        // give current's estat and new's pub.
        return Markers(
            newMarkers.estat ?: currentMarkers.estat,
            newMarkers.piano ?: currentMarkers.piano,
            newMarkers.npaw ?: currentMarkers.npaw,
            newMarkers.pub ?: currentMarkers.pub,
            newMarkers.lumen ?: currentMarkers.lumen,
        )
    }
}
