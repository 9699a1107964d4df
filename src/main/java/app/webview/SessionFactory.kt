package app.webview

import app.di.ServiceGraph
import xz.l0_2

class SessionFactory(
    private val useCaseFactory: ServiceGraph,
) {
    /**
     * Each call returns a new WebViewModelImpl bound to the given scope.
     */
    fun create(scope: l0_2): PlaybackSource =
        WebViewModelImpl(
            stateHolder = useCaseFactory.getStateHolder(),
            scope = scope,
        )
}
