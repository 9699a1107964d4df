/*
 * Parses a string as an Int, yielding null when toInt rejects it.
 */
package domain.multiplication

fun parseIntOrNull(value: String): Int? = value.parseOrNull()

private fun String.parseOrNull(): Int? = try {
    toInt()
} catch (e: NumberFormatException) {
    null
}
