/*
 * Supplies a millisecond time value as a property, so each implementation decides how to obtain
 * it.
 */
package app.utils

interface DurationProvider {
    val timeMillis: Long
}
