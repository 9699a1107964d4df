/*
 * A display text paired with a separate description text.
 */
package videolabel

data class AccessibleText(
    val text: String,
    val description: String,
)
