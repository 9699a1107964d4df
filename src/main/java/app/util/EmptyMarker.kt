/*
 * Unlike EmptyMarkerHolder, this singleton implements no interface and has no members.
 */
package app.util

object EmptyMarker
