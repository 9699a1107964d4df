/*
 * Builds LogViewerViewModelImpl from the ServiceGraph's state holder and createGroupRouter's log
 * reader, bound to the caller's scope.
 */
package app.logviewer

import app.di.ServiceGraph
import kotlinx.coroutines.CoroutineScope

class LogViewerViewModelFactory(private val useCaseFactory: ServiceGraph) {
    fun createViewModel(scope: CoroutineScope): LogViewerViewModel {
        return LogViewerViewModelImpl(
            appStateMachine = useCaseFactory.stateHolder,
            readLogUseCase = useCaseFactory.createGroupRouter(),
            coroutineScope = scope
        )
    }
}
