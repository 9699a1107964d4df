/*
 * Builds the technical error screen's state source, taking its dependencies from the ServiceGraph.
 */
package presentation.technicalerror

import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

internal class TechnicalErrorProvider(
    private val useCaseFactory: ServiceGraph,
    private val errorResources: ErrorResources,
    private val eventTracker: TrackingEventSender,
) {
    /**
     * Each call builds a new TechnicalErrorViewModelImpl. It calls createCompressor and
     * createRemoteCall on the graph again every time and passes the given scope through unchanged.
     */
    fun createState(scope: CoroutineScope): TechnicalErrorSource {
        val playSoundUseCase = useCaseFactory.createCompressor()
        val appStateMachine = useCaseFactory.stateHolder
        val tracker = eventTracker
        val hasDownloadsUseCase = useCaseFactory.createRemoteCall()
        return TechnicalErrorViewModelImpl(
            errorResources = errorResources,
            appStateMachine = appStateMachine,
            eventTracker = tracker,
            playSoundUseCase = playSoundUseCase,
            hasDownloadsUseCase = hasDownloadsUseCase,
            coroutineScope = scope
        )
    }
}
