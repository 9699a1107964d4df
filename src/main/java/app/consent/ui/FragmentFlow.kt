/*
 * Feeds each StateFlow value to the collector in a coroutine tied to the fragment's lifecycle
 * scope; the returned Job cancels it.
 */
package app.consent.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

fun <T> Fragment.collectStateFlow(
    stateFlow: StateFlow<T>,
    collector: (T) -> Unit
): Job = lifecycleScope.launch {
    stateFlow.collect { collector(it) }
}
