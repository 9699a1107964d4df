/*
 * Builds the home screen's state stream and carries out the actions the home sliders send back.
 * start() reads the current app state from PlayerCommands and emits Idle. It then fetches the
 * sliders for the user's age category, filters them through SliderAgeFilter and maps them with a
 * view factory. On success it emits Data; on failure it hands a retry check to the state machine.
 * The stream is tied to the app state flow and ends once the app leaves Home. Onboarding events go
 * out through a shared flow exposed by observeState. Tracking, sounds and onboarding emits run as
 * coroutines in the injected scope through JobLauncher.
 */
package app.home2

import app.catalog.Age
import app.catalog.Identified
import app.catalog.Program
import app.catalog.Video2
import app.home.Home
import app.home.HomeState
import app.home.HomeController
import app.home.HomeSliderResources
import app.onboarding2.OnBoarding
import app.onboarding2.OnBoardingFactoryProvider
import app.sound.PlayVideoGroupSoundUseCase
import app.state.AppState
import app.state.PlayerUiState
import app.state.PlaylistState
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import app.tracking3.TrackingReporter
import app.utils.JobLauncher
import domain.usecases.FetchUserAgeCategoryUseCase
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import home.actions.HomeActionExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import onboarding.HasSeenFeatureOnBoardingUseCase
import slider.TrackingExecutor
import app.menu.chain.FavoritesOnHomeHandler
import app.menu.chain.PodcastMenuButtonHandler

class HomeViewModelImpl(
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val playVideoGroupSoundUseCase: PlayVideoGroupSoundUseCase,
    private val fetcher: HomeDataFetcher,
    private val packer: SliderAgeFilter,
    private val homeMapperFactory: SliderViewFactoryProvider,
    private val onBoardingMapperFactory: OnBoardingFactoryProvider,
    private val eventTracker: TrackingEventSender,
    private val appStateMachine: PlayerCommands,
    private val sliderResources: HomeSliderResources,
    private val shouldShowFeatureOnBoardingUseCase: HasSeenFeatureOnBoardingUseCase,
    private val coroutineScope: CoroutineScope
) : HomeController, HomeActionExecutor, TrackingExecutor {

    private val blockLauncher = JobLauncher(coroutineScope)
    /**
     * Created with no replay and no buffer, so an emit with no current collector is dropped, and
     * an emit waits for any active collectors to receive it.
     */
    private val events = MutableSharedFlow<OnBoarding>()

    override fun start(): Flow<HomeState> {
        // The Home state argument is ignored. Idle goes out first so the UI has a loading state
        // before the fetch returns.
        val homeContent: suspend FlowCollector<HomeState>.(AppState.Home) -> Unit = { _ ->
            emit(HomeState.Idle)
            fetchHome()
                .onSuccess { content ->
                    emit(HomeState.Data(content, sliderSizeForAge()))
                    // Onboarding and screen tracking run only after Data has been emitted, never
                    // on failure.
                    handleOnBoarding()
                    eventTracker.trackEvent(TrackingEvent.Screen.HomeScreen)
                }
                .onFailure { error ->
                    eventTracker.trackEvent(TrackingEvent.Screen.TechnicalErrorScreen.HomeScreenError)
                    // The retry check refetches the raw sliders with a freshly read age category
                    // and reports only whether that fetch succeeded; filtering and mapping are not
                    // run in it.
                    appStateMachine.retryOnError(error) {
                        fetcher.fetch(fetchUserAgeCategoryUseCase.getUserAgeCategory()).isSuccess
                    }
                }
        }
        // The Home state is read from the sub-state machine when its parent type belongs to it
        return runCatching {
            // If the state read below is not Home, the cast throws, runCatching catches it, and
            // start returns an empty flow.
            if (AppState.Home::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiState as AppState.Home
            } else {
                appStateMachine.state as AppState.Home
            }
        }.mapCatching { appState ->
            // Content is only forwarded while the app stays in the Home state
            flow<HomeState> { homeContent(appState) }
                .combine(
                    if (AppState.Home::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                        // Keying on the class lets only changes of state type through, so updates
                        // inside the same state do not re-emit combined pairs.
                        appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
                    } else {
                        appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                    }
                ) { homeState, currentState -> homeState to currentState }
                .takeWhile { (_, currentState) -> currentState is AppState.Home }
                .map { (homeState, _) -> homeState }
        }.getOrDefault(emptyFlow())
    }


    private suspend fun fetchHome(): Result<Home> {
        // The category is read once here so the fetch, the filter and the mapper all see the same
        // value.
        val category = fetchUserAgeCategoryUseCase.getUserAgeCategory()
        // mapCatching turns exceptions thrown by the filter or the mapper into a failed Result
        // instead of letting them escape.
        return fetcher.fetch(category).mapCatching { list ->
            packer.filter(category, list)
        }.mapCatching {
            createHomeMapper().buildSlidersView(ageCategory = category, sliders = it)
        }
    }

    /**
     * This reads the age category again, separately from fetchHome. The younger categories get
     * the brand by the smiling logo, the older ones by the face logo.
     */
    private fun sliderSizeForAge() = when (fetchUserAgeCategoryUseCase.getUserAgeCategory()) {
        is Age.PreSchool, Age.Toddler -> sliderResources.logoSmilingRes
        is Age.Kids, is Age.Tweens -> sliderResources.logoFaceRes
    }

    /**
     * The podcast handler wraps the favorites handler; a null result means neither produced an
     * event and nothing is emitted.
     */
    private fun handleOnBoarding() {
        val pipeline = PodcastMenuButtonHandler(FavoritesOnHomeHandler())
        val state = createOnBoardingState()
        pipeline.handle(shouldShowFeatureOnBoardingUseCase, state)?.let { event ->
            launchBlock { events.emit(event) }
        }
    }

    /**
     * A new factory is built on every fetch, with this view model passed for both arguments.
     */
    private fun createHomeMapper() =
            homeMapperFactory.createViewFactory(this, this)

    private fun createOnBoardingState() =
        onBoardingMapperFactory.getOnBoardingDataFactory()

    /**
     * Only Program and Video2 play a sound; a Video2 without a programId and any other type play
     * nothing.
     */
    private fun playSelectionSound(media: Identified) {
        when (media) {
            is Program -> {
                launchBlock {
                    playVideoGroupSoundUseCase.run(media.programId)
                }
            }
            is Video2 -> {
                media.programId?.let { programId ->
                    launchBlock { playVideoGroupSoundUseCase.run(programId) }
                }
            }
            else -> Unit
        }
    }

    /**
     * Tracking is launched in a coroutine here, whereas loadMoreVideoGroups and addFavorites track
     * on the caller's thread.
     */
    override fun sendEvent(event: TrackingEvent) {
        sendEvent2(event)
    }

    override fun loadMoreVideoGroups(event: TrackingEvent) {
        eventTracker.trackEvent(event)
        appStateMachine.setMuted(false)
    }

    override fun sendMediaEvent(
        event: TrackingEvent,
        media: Identified,
        state: PlaylistState?,
        onboarding: Boolean
    ) {
        // The report runs before the selection sound inside one coroutine, so the sound starts
        // only after track returns.
        launchBlock {
            TrackingReporter.track(event, eventTracker, appStateMachine, media, state, onboarding)
            playSelectionSound(media)
        }
    }


    /**
     * The event is tracked at once, while the favorites onboarding event is built and emitted
     * later in a launched coroutine.
     */
    override fun addFavorites(event: TrackingEvent) {
        eventTracker.trackEvent(event)
        emitFavoritesOnBoardingEvent()
    }

    override fun refresh() {
        eventTracker.trackEvent(TrackingEvent.Screen.HomeScreenPiano)
    }

    override fun observeState(): MutableSharedFlow<OnBoarding> {
        return events
    }

    private fun emitFavoritesOnBoardingEvent() {
        launchBlock {
            val data =
                createOnBoardingState().createFavoritesOnHome()
            events.emit(OnBoarding.FavoriteOnBoarding(data))
        }
    }

    fun launchBlock(block: suspend () -> Unit) {
        blockLauncher.launch(block)
    }


    private fun sendEvent2(event: TrackingEvent) {
        launchBlock {
            eventTracker.trackEvent(event)
        }
    }
}
