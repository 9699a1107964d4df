package app.parallel

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Maps over a [collection] in parallel and returns the results.
 */
suspend fun <S : Any, T> parallelMap(
    collection: Collection<S>,
    transform: suspend (S) -> T,
): Collection<T> =
    coroutineScope {
        // Results keep input order; if one transform throws, coroutineScope cancels the rest and
        // rethrows.
        collection.map { async { transform(it) } }.awaitAll()
    }

/**
 * Maps over a [collection] in parallel and returns the list of non-null results.
 */
suspend fun <S : Any, T> parallelMapNotNull(
    collection: Collection<S>,
    transform: suspend (S) -> T?,
): List<T> =
    coroutineScope {
        collection.map { async { transform(it) } }.awaitAll().filterNotNull()
    }

/**
 * Runs all [blocks] in parallel and waits for them to complete.
 */
suspend fun parallelRun(vararg blocks: suspend () -> Unit): List<Unit> =
    coroutineScope {
        // Each block gets its own async, so one failure cancels the others.
        blocks.map { async { it() } }.awaitAll()
    }

/** Extension form of [parallelMap], as the builders call it. */
@JvmName("parallelMapExt")
suspend fun <S, T> Collection<S>.parallelMap(transform: suspend (S) -> T): List<T> =
    coroutineScope { map { async { transform(it) } }.awaitAll() }

/** Extension form of [parallelMapNotNull], as the builders call it. */
@JvmName("parallelMapNotNullExt")
suspend fun <S, T> Collection<S>.parallelMapNotNull(transform: suspend (S) -> T?): List<T> =
    coroutineScope { map { async { transform(it) } }.awaitAll().filterNotNull() }
