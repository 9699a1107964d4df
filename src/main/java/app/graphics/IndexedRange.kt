/*
 * Describes a range by start and end integers plus an index.
 */
package app.graphics

interface IndexedRange {
    val start: Int
    val end: Int
    val index: Int
}
