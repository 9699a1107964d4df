/*
 * Builds the download errors view model from the service graph and binds it to a coroutine scope
 * that the caller supplies.
 */
package downloads.errors

import kotlinx.coroutines.CoroutineScope
import app.di.ServiceGraph

class DownloadErrorsViewModelFactory(
    private val useCaseFactory: ServiceGraph,
) {

    fun create(scope: CoroutineScope): DownloadErrorsViewModelImpl {
        // The failed-downloads use case comes from the graph's createImageCache, and the state
        // holder serves as the command source.
        return DownloadErrorsViewModelImpl(
            appStateMachine = useCaseFactory.stateHolder,
            fetchFailedDownloadsUseCase = useCaseFactory.createImageCache(),
            coroutineScope = scope,
        )
    }
}
