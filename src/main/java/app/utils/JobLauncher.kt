/*
 * Starts each suspend block as a new coroutine in the injected scope and returns without waiting
 * for it.
 */
package app.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class JobLauncher(private val coroutineScope: CoroutineScope) {

    fun launch(block: suspend () -> Unit) {
        coroutineScope.launch { block() }
    }
}
