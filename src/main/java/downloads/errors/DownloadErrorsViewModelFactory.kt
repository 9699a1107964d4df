package downloads.errors

import kotlinx.coroutines.CoroutineScope
import usecase.UseCaseFactory

class DownloadErrorsViewModelFactory(
    private val useCaseFactory: UseCaseFactory,
) {

    /**
     * Each call builds a new view model tied to the caller's scope.
     */
    fun create(scope: CoroutineScope): DownloadErrorsViewModelImpl {
        return DownloadErrorsViewModelImpl(
            appStateMachine = useCaseFactory.stateHolder,
            fetchIxsaLiaUseCase = useCaseFactory.fetchIxsaLiaUseCase(),
            coroutineScope = scope,
        )
    }
}
