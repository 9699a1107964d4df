/*
 * Appends a unit to a number, e.g. 5 with "min" gives "5min"; zero yields an empty string.
 */
package videolabel

internal fun Int.formatUnit(unit: String): String {
    if (this == 0) {
        return ""
    }
    return "$this$unit"
}
