/*
 * Builds a VideosPresenter by assembling LorsaRelViewModelImpl from ServiceGraph use cases, the
 * constructor's resources, store, tracker and formatter, and helper factories made by private
 * builders. Each create call makes new helper factories and requests the use cases from
 * useCaseFactory again. The two event factories held in fields are shared by every presenter this
 * instance builds. The caller's CoroutineScope is passed through to the view model.
 */
package videos

import app.catalog.DeviceType
import app.di.ServiceGraph
import app.home.HomeSliderResources
import app.onboarding2.OnBoardingFactoryProvider
import app.season.VideoGroupNotificationsMapperFactory
import app.season.VideoGroupScreenFactory
import app.tracking2.TrackingEventSender
import app.videogroup.FloatingButtonResolverFactory
import expiry.MediaDateLabelFormatter
import inbox.MessageRepository
import kotlinx.coroutines.CoroutineScope
import slider.SliderEventFactory
import lorsarel.internal.InteractionFactory
import lorsarel.internal.LorsaRelViewModelImpl
import lorsarel.internal.VideoGroupDetailsFetcher

class VideosPresenterFactory(
    private val useCaseFactory: ServiceGraph,
    private val downloadStore: MessageRepository,
    private val videoGroupResources: VideoGroupResources,
    private val sliderResources: HomeSliderResources,
    private val deviceType: DeviceType,
    private val eventTracker: TrackingEventSender,
    private val mediaDateFormatter: MediaDateLabelFormatter,
) {

    /**
     * Passed as lorsaRelEventFactory to the screen factory, the notifications mapper and the view
     * model, so all three share one instance. The floating button factory gets a separate
     * InteractionFactory.
     */
    private val mapper = InteractionFactory()
    /**
     * Passed only to VideoGroupScreenFactory, as mediaSliderEventFactory.
     */
    private val itemMapper = SliderEventFactory()

    /**
     * The onboarding mapper factory for the view model, built from the video group resources
     * alone.
     */
    private fun createPresentation() = OnBoardingFactoryProvider(videoGroupResources)

    /**
     * The screen mapper factory. Its age-category use case comes from a separate
     * createPersistenceGate call from the one made for the view model.
     */
    private fun createInteractors() = VideoGroupScreenFactory(
        videoGroupResources,
        sliderResources,
        deviceType,
        lorsaRelEventFactory = mapper,
        mediaSliderEventFactory = itemMapper,
        fetchUserAgeCategoryUseCase = useCaseFactory.createPersistenceGate(),
        mediaDateFormatter = mediaDateFormatter
    )

    /**
     * Combines four fetch use cases from useCaseFactory with the MessageRepository given to this
     * factory as the download store.
     */
    private fun createUseCases() = VideoGroupDetailsFetcher(
        fetchCollectionDetailsUseCase = useCaseFactory.createUseCaseWithPlacement(),
        fetchProgramDetailsUseCase = useCaseFactory.createDispatchRouter(),
        fetchVideoUseCase = useCaseFactory.createVideoDetailsFetch(),
        fetchEditoDetailsUseCase = useCaseFactory.createMediaPlayer(),
        downloadStore = downloadStore,
    )

    /**
     * The notifications mapper factory. It uses the use case from createAuthGate as its
     * connectivity check, plus the shared event factory.
     */
    private fun createSliderHelper() = VideoGroupNotificationsMapperFactory(
        videoGroupResources,
        checkConnectivityToDownloadUseCase = useCaseFactory.createAuthGate(),
        lorsaRelEventFactory = mapper
    )

    /**
     * Every call returns a new presenter bound to scope. The private builders run again on each
     * call, so their helper factories are not reused between presenters.
     */
    fun create(scope: CoroutineScope): VideosPresenter {
        return LorsaRelViewModelImpl(
            resources = videoGroupResources,
            appStateMachine = useCaseFactory.stateHolder,
            selectRandomVideoUseCase = useCaseFactory.createBitmapFactory(),
            fetchVideoToResumeUseCase = useCaseFactory.createSocketHelper(),
            fetchUserAgeCategoryUseCase = useCaseFactory.createPersistenceGate(),
            playSoundUseCase = useCaseFactory.createCompressor(),
            toggleLikedVideoGroupUseCase = useCaseFactory.createSessionTracker(),
            startVideoDownloadUseCase = useCaseFactory.createPreferenceSyncer(),
            shouldShowFeatureOnBoardingUseCase = useCaseFactory.createLocaleStore(),
            fetchAverageVideoDurationUseCase = useCaseFactory.createDateFormatter(),
            lorsaRelEventFactory = mapper,
            computePreselectionUseCase = useCaseFactory.createPresenterLink(),
            eventTracker = eventTracker,
            videoGroupDetailsFetcher = createUseCases(),
            lorsaRelMapperFactory = createInteractors(),
            videoGroupNotificationsMapperFactory = createSliderHelper(),
            onBoardingMapperFactory = createPresentation(),
            syncDownloadedProgramMetadataUseCase = useCaseFactory.createAuthClient(),
            fetchFloatingButtonDataUseCase = useCaseFactory.createSubscriptionStore(),
            buildDynamicDeeplinkUseCase = useCaseFactory.createTimeSource(),
            floatingButtonMapperFactory = FloatingButtonResolverFactory(InteractionFactory()),
            coroutineScope = scope
        )
    }
}
