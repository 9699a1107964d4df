/*
 * Pairs an integer value with a text string, compared by both.
 */
package app.catalog

data class PasswordItem(
    val value: Int,
    val text: String
)
