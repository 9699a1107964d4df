/*
 * Gives any implementing entity a numeric id.
 */
package app.catalog

interface Identified {
    val idValue: Long
}
