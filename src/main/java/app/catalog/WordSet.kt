/*
 * items is the words list itself, not a copy.
 */
package app.catalog

/**
 * The words of one parental-control password, in the order they must be typed.
 */
data class WordSet(
    val words: List<PasswordItem>,
) {
    val items: List<PasswordItem>
        get() = words
}
