/*
 * Returns the collection itself, throwing IllegalArgumentException when empty.
 */
package search

fun <T> Collection<T>.requireNonEmpty(): Collection<T> = apply {
    require(isNotEmpty())
}
