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
     * One instance per factory is shared by the interactors, the slider helper and the view model,
     * and across every create call.
     */
    private val mapper = InteractionFactory()
    private val itemMapper = SliderEventFactory()

    private fun createPresentation() = OnBoardingFactoryProvider(videoGroupResources)

    /**
     * Rebuilt on each create; createPersistenceGate is requested here separately from the view
     * model's own request.
     */
    private fun createInteractors() = VideoGroupScreenFactory(
        videoGroupResources,
        sliderResources,
        deviceType,
        mapper = mapper,
        itemMapper = itemMapper,
        persistence = useCaseFactory.createPersistenceGate(),
        mediaPlayerPositionProvider = mediaDateFormatter
    )

    /**
     * Built anew on every create, with its dependencies requested from the service graph each
     * time.
     */
    private fun createUseCases() = VideoGroupDetailsFetcher(
        retryPolicy = useCaseFactory.createUseCaseWithPlacement(),
        executor = useCaseFactory.createDispatchRouter(),
        httpClient = useCaseFactory.createVideoDetailsFetch(),
        socketHelper = useCaseFactory.createMediaPlayer(),
        messageRepository = downloadStore,
    )

    private fun createSliderHelper() = VideoGroupNotificationsMapperFactory(
        videoGroupResources,
        members = useCaseFactory.createAuthGate(),
        mapper = mapper
    )

    /**
     * Each call returns a new presenter tied to scope. The floating button resolver gets its own
     * InteractionFactory, not the shared mapper, so interactions built there are separate from the
     * shared instance.
     */
    fun create(scope: CoroutineScope): VideosPresenter {
        return LorsaRelViewModelImpl(
            videoGroup = videoGroupResources,
            uiStateImpl = useCaseFactory.stateHolder,
            bitmap = useCaseFactory.createBitmapFactory(),
            assetsWorker = useCaseFactory.createSocketHelper(),
            persistence = useCaseFactory.createPersistenceGate(),
            compressor = useCaseFactory.createCompressor(),
            subscription2 = useCaseFactory.createSessionTracker(),
            perferencesPersister = useCaseFactory.createPreferenceSyncer(),
            userLocale = useCaseFactory.createLocaleStore(),
            trackingFormatter = useCaseFactory.createDateFormatter(),
            interactions = mapper,
            registry = useCaseFactory.createPresenterLink(),
            trackingSender = eventTracker,
            fetcher = createUseCases(),
            interactionFactory = createInteractors(),
            mapper = createSliderHelper(),
            presentationResources = createPresentation(),
            context = useCaseFactory.createAuthClient(),
            subsSession = useCaseFactory.createSubscriptionStore(),
            dispatcher = useCaseFactory.createTimeSource(),
            floatingButtonResolverFactory = FloatingButtonResolverFactory(InteractionFactory()),
            coroutineScope = scope
        )
    }
}
