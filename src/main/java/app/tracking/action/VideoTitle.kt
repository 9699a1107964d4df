/*
 * Returns a season's nested program string, or null when any link is missing.
 */
package app.tracking.action

import app.catalog.Season

internal fun Season.findTitle(): String? = seasonDetails?.markerPiano?.additionalProperties?.program
