/*
 * Builds a dashboard information view model bound to a caller-supplied coroutine scope. It pulls a
 * state holder, three fetch use cases, an average rating calculator, a rating loader and a rating
 * saver out of the service graph. It then hands them to InformationViewModelImpl together with the
 * video group resources, the event tracker and the scope.
 */
package dashboard.information

import app.di.ServiceGraph
import app.rating.AverageRatingCalculator
import app.rating.RatingLoader
import app.rating.RatingSaver
import app.tracking2.TrackingEventSender
import app.state.PlayerCommands
import domain.usecases.FetchCollectionDetailsUseCase
import domain.usecases.FetchTalleRexUseCase
import domain.usecases.FetchProgramDetailsUseCase
import videos.VideoGroupResources
import kotlinx.coroutines.CoroutineScope

class DashboardInformationViewModelFactory(private val useCaseFactory: ServiceGraph,
                                           private val videoGroupResources: VideoGroupResources,
                                           private val eventTracker: TrackingEventSender
) {
    /**
     * Only the ProgramRatingEventFactory is created here on each call; every other dependency
     * comes from the service graph or from this factory's constructor.
     */
    fun createViewModel(scope: CoroutineScope): DashboardInformationContract {
        val appStateMachine: PlayerCommands = useCaseFactory.getStateHolder()
        val fetchProgramDetailsUseCase: FetchProgramDetailsUseCase = useCaseFactory.createDispatchRouter()
        val fetchCollectionDetailsUseCase: FetchCollectionDetailsUseCase = useCaseFactory.createRetryPolicy()
        val fetchTalleRexUseCase: FetchTalleRexUseCase = useCaseFactory.createInputRouter()
        val averageRatingCalculator: AverageRatingCalculator = useCaseFactory.createDateFormatter()
        val loadRatingUseCase: RatingLoader = useCaseFactory.createEncryptor()
        val updateRatingUseCase: RatingSaver = useCaseFactory.createRefresher()
        val programRatingEventFactory = ProgramRatingEventFactory()
        // Arguments are positional, so their order must match the constructor; note that
        // averageRatingCalculator is passed before fetchTalleRexUseCase.
        return InformationViewModelImpl(appStateMachine,
            fetchProgramDetailsUseCase,
            fetchCollectionDetailsUseCase,
            averageRatingCalculator,
            fetchTalleRexUseCase,
            loadRatingUseCase,
            updateRatingUseCase,
            programRatingEventFactory,
            videoGroupResources,
            scope,
            eventTracker
        )
    }
}
