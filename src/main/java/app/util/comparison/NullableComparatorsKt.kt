/*
 * Null-aware comparison helpers: compareNullable orders null before any value, while nullsLast
 * wraps a comparator so null orders after every value.
 */
package app.util.comparison

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<*>> T?.compareNullable(other: T?): Int =
    when {
        this === other -> 0
        // The identity check above already returns 0 when both sides are null, so reaching here
        // means only the receiver is null.
        this == null -> -1
        other == null -> 1
        else ->
            (this as Comparable<Any>).compareTo(other)
    }

fun <T : Comparable<T>> naturalOrder(): Comparator<T> =
    Comparator { a, b -> a.compareTo(b) }

fun <T> nullsLast(comparator: Comparator<in T>): Comparator<T?> =
    Comparator { first, second ->
        comparator.compareWithComparator(first, second)
    }

private fun <T> Comparator<in T>.compareWithComparator(
    a: T?,
    b: T?
): Int =
    when {
        // Two nulls count as equal, so the wrapped comparator is never called with a null
        // argument.
        a === b -> 0
        a == null -> 1
        b == null -> -1
        else -> compare(a, b)
    }
