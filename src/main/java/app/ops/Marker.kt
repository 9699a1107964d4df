/*
 * Declares an empty interface, implemented here by the EmptyMarkerHolder singleton.
 */
package app.ops

interface Marker
