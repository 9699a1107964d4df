package app.parallel

/**
 * Empty input yields a successful empty list.
 */
fun <V> List<Result<List<V>>>.concatResults(): Result<List<V>> =
    fold(emptyList()) { l, r -> l + r }

fun List<Result<Unit>>.joinResults(): Result<Unit> =
    fold(Unit) { _, _ -> }

fun <V> List<Result<V>>.fold(initial: V, operation: (V, V) -> V): Result<V> =
    foldValues(Result.success(initial), operation)

/**
 * Combines the successful values in order and keeps the first failure.
 * Returns [initial] when the list is empty.
 */
private fun <V> List<Result<V>>.foldValues(initial: Result<V>, operation: (V, V) -> V): Result<V> =
    reduceOrNull { acc: Result<V>,  result: Result<V> ->
        when {
            acc.isSuccess -> runCatching {
                // A failed result throws here, becoming the failed accumulator that later steps
                // pass through.
                operation(acc.getOrThrow(), result.getOrThrow())
            }
            else -> acc
        }
    } ?: initial
