/*
 * Four day-item looks: with or without consumption, each optionally highlighted.
 */
package app.consumption3

internal enum class DayItemType {
    Normal,
    NormalHighlight,
    Empty,
    EmptyHighlight
}
