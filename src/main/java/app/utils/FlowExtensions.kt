package app.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.runningReduce

// For every value after the first, emits the value that came right before it.
internal fun <T : Any> Flow<T>.previous(): Flow<T?> {
    // Each value is paired with its predecessor; the first pair holds null, which mapNotNull
    // drops.
    return map<T, Pair<T?, T>> { null to it }
        .runningReduce { (_, previous), (_, current) -> previous to current }
        .mapNotNull { (previous, _) -> previous }
}
