/*
 * Exposes a minimum and a maximum age as read-only integer bounds.
 */
package app.domain

interface AgeRange {
    val minAge: Int
    val maxAge: Int
}
