/*
 * Builds a new PlaybackSource for each caller scope, backed by a WebViewModelImpl sharing the
 * graph's stateHolder.
 */
package app.webview

import app.di.ServiceGraph
import kotlinx.coroutines.CoroutineScope

class SessionFactory(
    private val useCaseFactory: ServiceGraph,
) {
    fun create(scope: CoroutineScope): PlaybackSource =
        WebViewModelImpl(
            appStateMachine = useCaseFactory.stateHolder,
            coroutineScope = scope,
        )
}
