/*
 * Extends Sized with a Float factor and a Long duration property.
 */
package app.layout

interface Dimensioned: Sized {

    val factor: Float

    val duration: Long
}
