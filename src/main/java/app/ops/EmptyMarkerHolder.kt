/*
 * Provides one singleton object that implements Marker and adds nothing.
 */
package app.ops

object EmptyMarkerHolder: Marker
