/*
 * Builds the information screen for a program, collection or podcast, in the order Loading, then
 * details, then fresh details after each saved rating. start() reads the current VideoGroupInfo
 * state from the player commands, loads the item through the use case matching its id kind, and
 * maps it to a Data model with five rating entries. That content runs combined with the app's
 * state flow and stops when the state's class is no longer VideoGroupInfo. submitRating saves
 * through the job launcher and, on success, signals the shared ratingEvents flow so
 * createRatingFlow reloads the item.
 */
package dashboard.information

import app.catalog.EntityId
import app.catalog.MediaItem
import domain.usecases.FetchCollectionDetailsUseCase
import domain.usecases.FetchTalleRexUseCase
import domain.usecases.FetchProgramDetailsUseCase
import app.rating.AverageRatingCalculator
import app.rating.RatingLoader
import app.rating.RatingSaver
import app.state.AppState
import app.state.PlayerUiState
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import app.utils.formatSecondsDuration
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import videos.VideoGroupResources

class InformationViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val fetchProgramDetailsUseCase: FetchProgramDetailsUseCase,
    private val fetchCollectionDetailsUseCase: FetchCollectionDetailsUseCase,
    private val fetchAverageVideoDurationUseCase: AverageRatingCalculator,
    private val fetchTalleRexUseCase: FetchTalleRexUseCase,
    private val fetchRatingUseCase: RatingLoader,
    private val storeRatingUseCase: RatingSaver,
    private val ratingEventFactory: ProgramRatingEventFactory,
    private val resources: VideoGroupResources,
    private val coroutineScope: CoroutineScope,
    private val eventTracker: TrackingEventSender,
) : ProgramRatingExecutor, DashboardInformationContract {

    private val sequentialRunner = JobLauncher(coroutineScope)
    private val ratingEvents = MutableSharedFlow<Unit>()

    override fun start(): Flow<DashboardInformationState> {
        // Tracks the screen, then emits details only if the first load succeeds; on failure the
        // screen stays on Loading. emitAll then keeps collecting rating signals, so this block
        // does not return while the flow is collected.
        val content: suspend FlowCollector<DashboardInformationState>.(AppState.Dashboard.VideoGroupInfo) -> Unit =
            { state ->
                eventTracker.trackEvent(TrackingEvent.Screen.VideoGroupInformationScreen)
                fetchVideoGroupDetails(state.id).onSuccess { emit(it.toUiModel()) }
                emitAll(createRatingFlow(state.id))
            }

        // The sub-state source is used when VideoGroupInfo's parent type is a supertype of AppSubState
        val readsSubState =
            AppState.Dashboard.VideoGroupInfo::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)

        // If the current state is not VideoGroupInfo the cast throws, runCatching turns it into a
        // failure and getOrDefault yields an empty flow. The collector then sees only the Loading
        // value added by onStart.
        return runCatching {
            if (readsSubState) {
                appStateMachine.uiState as AppState.Dashboard.VideoGroupInfo
            } else {
                appStateMachine.state as AppState.Dashboard.VideoGroupInfo
            }
        }.mapCatching { initialState ->
            val stateChanges = if (readsSubState) {
                // Only changes of state class pass, so a later VideoGroupInfo for a different id
                // is dropped and the content keeps using the id read at start.
                appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
            } else {
                appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
            }
            // combine emits only after both sources have produced a value, then pairs the latest
            // content with the latest state. takeWhile completes the flow at the first pair whose
            // state is another type, and map drops the state again.
            combine(
                flow<DashboardInformationState> { content(initialState) },
                stateChanges
            ) { value, state -> value to state }
                // Stops once the app leaves the video group info state
                .takeWhile { (_, state) -> state is AppState.Dashboard.VideoGroupInfo }
                .map { it.first }
        }.getOrDefault(emptyFlow())
            .onStart { emit(DashboardInformationState.Loading) }
    }

    override fun reset() {
        appStateMachine.release()
    }

    /**
     * A failed save emits nothing and sends no tracking event. ratingEvents has no replay, so a
     * signal sent while no information flow is collecting is lost rather than kept for later.
     */
    override fun submitRating(
        mediaGroupId: EntityId,
        rating: Int,
        event: TrackingEvent
    ) = launchAction {
        storeRatingUseCase
            .saveRating(mediaGroupId, rating)
            .apply {
                if (isSuccess) {
                    // Runs before tracking, so the event is sent only after subscribers have
                    // received the reload signal.
                    ratingEvents.emit(Unit)
                    eventTracker.trackEvent(event)
                }
            }
    }

    fun launchAction(
        block: suspend () -> Unit
    ) {
        sequentialRunner.launch(block)
    }

    // Reloads the group each time a rating is stored
    private fun createRatingFlow(
        mediaGroupId: EntityId
    ): Flow<DashboardInformationState.Data> =
        ratingEvents
            .mapNotNull { fetchVideoGroupDetails(mediaGroupId).getOrNull() }
            .mapNotNull { it.toUiModel() }
            .distinctUntilChanged()

    /**
     * Chooses the use case by id kind, so callers get one Result type whatever the item is.
     */
    private suspend fun fetchVideoGroupDetails(
        id: EntityId
    ): Result<MediaItem> = when (id) {
        is EntityId.ProgramId -> fetchProgramDetailsUseCase.run(id)
        is EntityId.CollectionId -> fetchCollectionDetailsUseCase.run(id)
        is EntityId.PodcastId -> fetchTalleRex(id)
    }

    private suspend fun fetchTalleRex(podcastId: EntityId.PodcastId): Result<MediaItem> {
        // Keeps only the podcast from the response; a failed Result passes through map unchanged.
        return fetchTalleRexUseCase.run(podcastId.readableId).map { it.podcast }
    }

    /**
     * getRatingValue is called here and again for every star in buildRatingItems, so each build
     * reads the stored rating several times.
     */
    private fun MediaItem.toUiModel() = DashboardInformationState.Data(
        image = imageUrl,
        info = descriptionOrDefault(),
        backgroundColor = color,
        averageVideoTime = formatAverageDuration(),
        averageVideoLabel = resources.averageVideoDurationLabel,
        title = title,
        ratingItems = buildRatingItems(),
        ratingScoreText = ratingLabel(getRatingValue())
    )

    private fun MediaItem.buildRatingItems(): List<RatingItem> {
        val interactionFactory = ProgramRatingActionFactory(this@InformationViewModelImpl, ratingEventFactory)
        // For a stored rating of 3, stars 1–3 use the clicked icon and 4–5 the unclicked one. Star
        // 3 gets the description variant that marks it as the current score.
        return (1..5).map {
            RatingItem(
                action = interactionFactory.createAction(
                    mediaGroup = this,
                    rating = it,
                    drawableId = ratingIcon(it, getRatingValue()),
                    description = ratingSummary(it)
                ),
                description = ratingDescription(it, getRatingValue())
            )
        }
    }

    private fun MediaItem.formatAverageDuration(): String? {
        // A null average leaves averageVideoTime null. Otherwise the value is converted with toInt
        // before being formatted as seconds.
        return fetchAverageVideoDurationUseCase.averageRating(this)?.let {
            formatSecondsDuration(it.toInt())
        }
    }

    private fun MediaItem.getRatingValue() =
        fetchRatingUseCase.loadRating(programId)

    /**
     * A null or blank status falls back to the default description text.
     */
    private fun MediaItem.descriptionOrDefault() =
        status.let { if (it.isNullOrBlank()) resources.videoGroupDefaultDescription else it }

    private fun ratingDescription(rating: Int, programRating: Int): String {
        // Only the star equal to the stored rating uses formatRatingScoreDescription; every other
        // star uses formatRatingScore. Both are passed a maximum of 5.
        return if (rating == programRating) {
            resources.formatRatingScoreDescription(
                rating = rating,
                maxRating = 5,
                ratingScoreLabel = ratingLabel(rating)
            )
        } else {
            resources.formatRatingScore(
                rating = rating,
                maxRating = 5,
                ratingScoreLabel = ratingLabel(rating)
            )
        }
    }

    private fun ratingSummary(programRating: Int): String {
        return resources.formatRatingScoreAccessible(
            rating = programRating,
            maxRating = 5,
            ratingScoreLabel = ratingLabel(programRating)
        )
    }

    private fun ratingIcon(rating: Int, programRating: Int) =
        when {
            // A stored value below 1 leaves all five stars unclicked, and a value of 5 or more
            // marks them all clicked.
            rating <= programRating -> resources.ratingStarClickedIconRes
            else -> resources.ratingStarUnclickedIconRes
        }

    /**
     * Any value outside 1 to 5 gives a null label, so ratingScoreText is null for it.
     */
    private fun ratingLabel(programRating: Int) =
        when (programRating) {
            1 -> resources.ratingScoreVeryLowLabel
            2 -> resources.ratingScoreLowLabel
            3 -> resources.ratingScoreAverageLabel
            4 -> resources.ratingScoreHighLabel
            5 -> resources.ratingScoreVeryHighLabel
            else -> null
        }

}
