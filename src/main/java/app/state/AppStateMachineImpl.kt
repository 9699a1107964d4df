/*
 * Keeps the app's screen stack and its audio-player panel in two state flows: an AppState flow for
 * screens and a PlayerUiState flow for the panel. Each command builds a new state, usually with
 * the current state as previousState so that release can step back, and hands it to emitState or
 * emitUiState, which apply it in a coroutine on operatingScope. emitValidState first asks
 * DeviceAppStateChecker whether the target is allowed on the device. resolveBaseState puts Home in
 * place of Launch or any Consent state wherever it is used as a back target. Routes from
 * ComputeStartingStateUseCase become states through toAppState, and the usage timer can put a
 * TimerEnd screen in front after the splash or when the timer fires.
 */
package app.state

import app.catalog.EntityId
import app.catalog.PodcastPlayer
import app.catalog.Route
import app.catalog.TimerState
import app.catalog.VideoId
import domain.usecases.IsConfigEnabledUseCase
import domain.usecases.IsInstallationCompleteUseCase
import domain.usecases.IsOutsideKidsAgeUseCase
import domain.usecases.ShouldRequestInAppReviewUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import rooting.ComputeStartingStateUseCase
import rooting.DeviceAppStateChecker

/**
 * The use cases are only queried, never changed; the two flows below are the only mutable state,
 * and every command reads and writes them.
 */
class AppStateMachineImpl(
    private val computeUserCanChangeAgeUseCase: IsInstallationCompleteUseCase,
    private val computeUserCanAccessSettings: IsOutsideKidsAgeUseCase,
    private val computeStartingStateUseCase: ComputeStartingStateUseCase,
    private val usageCountTimer: UsageCountTimer,
    private val stateAvailabilityUseCase: DeviceAppStateChecker,
    private val shouldRequestInAppReviewUseCase: ShouldRequestInAppReviewUseCase,
    private val canUserAccessDevelopmentFeaturesUseCase: IsConfigEnabledUseCase,
    private val operatingScope: CoroutineScope,
) : PlayerCommands {

    /**
     * Starts at Launch. loadPath sends Launch through a Splash, and release leaves Launch in
     * place.
     */
    override val stateFlow: MutableStateFlow<AppState> = MutableStateFlow(AppState.Launch)
    /**
     * showSearch, seekTo and hideControls dereference data with !!, so they throw unless the
     * current panel value carries data.
     */
    override val uiStateFlow: MutableStateFlow<PlayerUiState> = MutableStateFlow(PlayerUiState.Hidden)
    override val uiState: PlayerUiState
        get() = uiStateFlow.value

    /**
     * While audio runs, the request becomes a VideoInteraction holding the current state and the
     * input, and no player opens. Otherwise a full-screen player takes the current screen's own
     * back target, or the current screen if it has none. Any other player goes back to
     * resolveBaseState.
     */
    override fun startPlayer(playerInput: PlaylistState, isFullScreenPlayer: Boolean) {
        if (uiStateFlow.value.isAudioRunning) {
            emitState(AppState.Interaction.VideoInteraction(state, playerInput))
            return
        }
        // createPlayerState already sets previousState through resolveBaseState; the copy replaces
        // that value.
        emitState(
            createPlayerState(
                playerInput,
                overridePreviousState = null
            ).copy(previousState = if (isFullScreenPlayer) {
                state.previousState ?: state
            } else resolveBaseState())
        )
    }

    /**
     * The gate keeps actionUrl; toggleRepeat later turns a gate that holds a URL into a
     * ParticipationLink.
     */
    override fun openUrl(actionUrl: String) {
        emitState(
            AppState.Parental.ParentalControl(
                previousState = state,
                actionUrl = actionUrl,
                isVoxParticipation = true
            )
        )
    }

    override fun logEvent(url: String, title: String) {
        emitState(AppState.WebView(url, title, state))
    }

    /**
     * An open Search keeps its query and only changes the filter; from any other state a new
     * Search is made with only the filter set.
     */
    override fun setMuted(filterOnlyDownloadable: Boolean) {
        emitState(
            (state as? AppState.Search)?.copy(filterOnlyDownloadable = filterOnlyDownloadable)
                ?: AppState.Search(filterOnlyDownloadable)
        )
    }

    /**
     * Goes through the device check, so the call does nothing where ProgramDetails is not allowed.
     */
    override fun selectGroup(programId: EntityId.ProgramId) {
        emitValidState(AppState.ProgramState.ProgramDetails(programId, state))
    }

    /**
     * Runs in a coroutine because startVideoGroup suspends on the review check, so
     * resolveBaseState reads the state as it is when the coroutine runs.
     */
    override fun playFromPlaylist(collectionId: EntityId.CollectionId, videoId: VideoId?) {
        operatingScope.launch {
            val newState = newCollectionState(collectionId, videoId)
            startVideoGroup(videoGroupState = newState)
        }
    }

    override fun startDownloads(videoId: VideoId?) {
        emitValidState(AppState.ProgramState.Home(videoId))
    }

    override fun minimize() {
        emitState(AppState.DownloadErrors)
    }

    /**
     * Replaces any panel value with a collapsed one for data, with isAudioRunning set to true.
     */
    override fun setAudio(data: PodcastPlayer) {
        emitUiState(
            PlayerUiState.Collapsed(data, true, true)
        )
    }

    /**
     * Writes the flow synchronously and keeps the variant and its other fields. Each branch needs
     * its own copy because copy belongs to each data class. Hidden stays unchanged.
     */
    override fun setFullscreen(fullscreen: Boolean) {
        when (val current = uiStateFlow.value) {
            is PlayerUiState.Collapsed -> {
                uiStateFlow.value = current.copy(isAudioRunning = fullscreen)
            }

            is PlayerUiState.Expanded -> {
                uiStateFlow.value = current.copy(isAudioRunning = fullscreen)
            }

            is PlayerUiState.Sliding -> {
                uiStateFlow.value = current.copy(isAudioRunning = fullscreen)
            }

            PlayerUiState.Hidden -> {}
        }
    }

    override fun toggleShuffle() {
        // Transitional states and users outside the kids age go straight to Settings. Everyone else
        // gets the parental gate, and a second gate is never stacked on an open one.
        if (state !is AppState.Transitional && !canAccessSettings()) {
            if (state is AppState.Parental.ParentalControl) return
            // The gate still goes through the device check, so a device that disallows it gets no
            // screen at all.
            emitValidState(
                AppState.Parental.ParentalControl(state)
            )
            return
        }
        emitValidState(AppState.Transitional.Settings)
    }

    /**
     * Collapses the panel, keeps data and isAudioRunning, and sets the last flag to false.
     * restartLoadingIfNeeded calls this when the panel is Expanded.
     */
    override fun showSearch() {
        uiStateFlow.value = PlayerUiState.Collapsed(
            uiStateFlow.value.data!!,
            uiStateFlow.value.isAudioRunning,
            false
        )
        emitUiState(uiState)
    }

    /**
     * The unchecked cast throws ClassCastException outside a Consent state. ConsentCollection
     * keeps the consent's initialState and link, because getConsentId returns that link while a
     * Consent state is shown.
     */
    override fun expand() {
        val currentState = state as AppState.Consent
        val superword = currentState.initialState
        val validID = getConsentId()
        emitState(
            AppState.Consent.ConsentCollection(
                superword,
                validID
            )
        )
    }

    /**
     * Checks run in order. An open AgeChange ignores the call, and a visible panel turns it into
     * an AgeChangeInteraction. Otherwise AgeChange opens only once installation is complete, and
     * force picks the back target in navigateTo.
     */
    override fun startChangingAge(force: Boolean) {
        if (state is AppState.Stacked.AgeChange) return
        if (uiStateFlow.value != PlayerUiState.Hidden) {
            emitState(AppState.Interaction.AgeChangeInteraction(state))
            return
        }
        if (canChangeAge()) {
            navigateTo(currentScreen(), force)
        }
    }

    override fun showSettings() {
        emitState(AppState.DebugInfo)
    }

    /**
     * Acts only in a Player state. The current video changes and sliderProperties are kept. An
     * EmptyPlaylist input is re-emitted unchanged.
     */
    override fun playVideo(currentVideoId: VideoId) {
        val currentState = state as? AppState.Player ?: return
        val updatedInput = when (val input = currentState.playerInput) {
            is PlaylistState.PlaylistIds -> input.copy(
                currentVideoId = currentVideoId,
                sliderProperties = input.sliderProperties
            )
            is PlaylistState.VideoGroupPlaylist -> input.copy(
                currentVideoId = currentVideoId,
                sliderProperties = input.sliderProperties
            )
            PlaylistState.EmptyPlaylist -> input
        }
        emitState(currentState.copy(playerInput = updatedInput))
    }

    /**
     * After this, the next loadPath goes through the Launch branch and shows a Splash again.
     */
    override fun rewind() {
        emitState(AppState.Launch)
    }

    /**
     * A gate that holds an actionUrl becomes a ParticipationLink back to the gate's own previous
     * state. A gate without one counts as passed and opens Settings. For TimerEnd the timer result
     * is cleared first, because emitState drops every change while a TimerEnd is shown and the
     * timer reports finished.
     */
    override fun toggleRepeat() {
        when (state) {
            is AppState.Parental.ParentalControl -> {
                (state as AppState.Parental.ParentalControl).actionUrl?.let { url ->
                    emitState(AppState.ParticipationLink(state.previousState, url))
                } ?: emitState(AppState.Transitional.Settings)
            }

            is AppState.Parental.TimerEnd -> {
                usageCountTimer.clearTimerResult()
                emitState(state.previousState)
            }

            else -> {}
        }
    }

    /**
     * Opens SelectTimer directly, without the age check that toggleShuffle applies.
     */
    override fun fastForward() {
        emitState(AppState.Transitional.SelectTimer)
    }

    /**
     * The video player stops the audio player when its video buffers or resumes: the audio
     * player is hidden, as in replay.
     */
    override fun stop() {
        replay()
    }

    /**
     * Hides the panel synchronously; the emitUiState call then sends the same value again.
     */
    override fun replay() {
        uiStateFlow.value = PlayerUiState.Hidden
        emitUiState(uiState)
    }

    override val state: AppState
        get() = stateFlow.value

    override fun showMessage(title: String, description: String) {
        emitState(AppState.Dashboard.DashboardInfo(title, description))
    }

    /**
     * Like expand, this throws outside a Consent state and keeps initialState and the consent
     * link.
     */
    override fun skipNext() {
        val currentState = state as AppState.Consent
        val previousState = currentState.initialState
        val lastStackedId = getConsentId()
        emitState(
            AppState.Consent.ConsentParentConfirmation(
                previousState,
                lastStackedId
            )
        )
    }

    /**
     * Recomputes the route from the consent link, which is null outside Consent, and falls back to
     * Home. Unlike loadPath, it skips the device check, the Splash and the parental gate.
     */
    override suspend fun refresh() {
        val route = computeStartingStateUseCase.run(getConsentId())
        emitState(toAppState(route ?: Route.Home()))
    }

    override fun openVideo(videoId: VideoId) {
        emitState(
            AppState.DownloadEdition(
                state,
                videoId
            )
        )
    }

    /**
     * Goes through the device check like other guarded screens.
     */
    override fun skipPrevious() {
        emitValidState(InitialState)
    }

    /**
     * The route is computed before the state is read, and run suspends, so the state seen below
     * may differ from the state at the time of the call.
     */
    override suspend fun loadPath(path: String?) {
        val startingRoute = computeStartingStateUseCase.run(path)
        if (state is AppState.Launch) {
            // While launching, the destination is shown once the splash is done
            val realDestinationState = startingRoute
                ?.let { toAppState(it) }
                ?: toAppState(Route.Home())
            // A destination not allowed on the device becomes a fresh Home. With a non-null
            // default, the result is never null.
            val destination = resolveDestination(
                destination = realDestinationState,
                defaultTo = AppState.Home()
            ) ?: return
            // The Splash holds the destination; clearSelection moves on from it.
            emitState(
                AppState.Splash(
                    stateAfterSplash = destination
                )
            )
        } else {
            // Once the app is running, a path that resolves to no route leaves the current screen
            // in place.
            if (startingRoute == null) return
            // Collapses an expanded panel before the new screen is shown.
            restartLoadingIfNeeded()
            val realDestinationState = resolveDestination(
                destination = toAppState(destination = startingRoute),
                defaultTo = null
            ) ?: return
            // Settings-type destinations get the same gate as in toggleShuffle. The gate's back
            // target is the current screen, and the requested destination is dropped.
            if (isSecurityPending(realDestinationState)) {
                emitValidState(
                    AppState.Parental.ParentalControl(
                        previousState = state
                    )
                )
                return
            }
            emitState(realDestinationState)
        }
    }

    /**
     * The error screen is dropped if the device does not allow it.
     */
    override fun retryOnError(exception: Throwable, shouldRetry: suspend () -> Boolean) {
        val newError = createErrorState(exception, state, shouldRetry)
        if (!stateAvailabilityUseCase.isAllowedOnDevice(newError)) return
        emitState(newError)
    }

    /**
     * An AgeChange steps back one screen through release. An Empty screen closes to Home. Any
     * other state ignores the call.
     */
    override fun dismissError() {
        val currentState = state
        when (currentState) {
            is AppState.Stacked.AgeChange -> {
                release()
            }
            is AppState.Stacked.Empty -> {
                close()
            }
            else -> {}
        }
    }

    /**
     * A full-screen player gets a CastStopInteraction carrying data; otherwise the collapsed panel
     * is shown.
     */
    override fun selectAudio(data: PodcastPlayer, isFullScreenPlayer: Boolean) {
        if (isFullScreenPlayer) {
            emitState(AppState.Interaction.CastStopInteraction(state, data))
            return
        }
        setAudio(data)
    }

    /**
     * Only refines an open Search. A null query and an empty one both lead to Screen.Search in
     * searchScreenFor.
     */
    override fun updateTitle(query: String?, filterOnlyDownloadable: Boolean) {
        if (state !is AppState.Search) return
        val currentState = state as AppState.Search
        emitState(
            currentState.copy(
                filterOnlyDownloadable = filterOnlyDownloadable,
                query = query
            )
        )
    }

    /**
     * A Consent destination goes ahead with the timer result cleared. Otherwise, a finished timer
     * puts TimerEnd in front with the destination as its back target. The end callback is
     * registered only on leaving the splash. Before that, a finished timer is caught by the
     * isTimerFinished check.
     */
    override fun clearSelection() {
        val currentSplashState = (state as? AppState.Splash) ?: return
        val targetState = when {
            currentSplashState.stateAfterSplash is AppState.Consent -> {
                usageCountTimer.clearTimerResult()
                currentSplashState.stateAfterSplash
            }

            usageCountTimer.isTimerFinished() -> AppState.Parental.TimerEnd(currentSplashState.stateAfterSplash)
            else -> currentSplashState.stateAfterSplash
        }
        emitState(targetState)
        usageCountTimer.setOnTimerEnd(::onTimerFinished)
    }

    /**
     * Switches to Sliding at time, keeping data and isAudioRunning; data must be non-null.
     */
    override fun seekTo(time: Float) {
        uiStateFlow.value = PlayerUiState.Sliding(
            uiStateFlow.value.data!!,
            uiStateFlow.value.isAudioRunning,
            time
        )
        emitUiState(uiState)
    }

    override fun setMediaGroup(mediaGroupId: EntityId) {
        emitState(AppState.Dashboard.VideoGroupInfo(resolveBaseState(), mediaGroupId))
    }

    /**
     * Starts the timer, then pauses its result; showHome resumes it.
     */
    override fun applySetting(setting: TimerState) {
        usageCountTimer.startTimer(setting)
        usageCountTimer.pauseTimerResult()
    }

    /**
     * Switches the panel to Expanded. loadPath collapses it again through restartLoadingIfNeeded.
     */
    override fun hideControls() {
        uiStateFlow.value = PlayerUiState.Expanded(
            uiStateFlow.value.data!!,
            uiStateFlow.value.isAudioRunning
        )
        emitUiState(uiState)
    }

    override fun playVideoInGroup(programId: EntityId.ProgramId, videoId: VideoId?) {
        operatingScope.launch {
            val newProgramState = createProgramState(
                programId = programId,
                videoId = videoId,
            )
            startVideoGroup(videoGroupState = newProgramState)
        }
    }

    /**
     * Returns the back target used by release. Program and Collection get lastStackedState set to
     * the state being left. A DownloadEdition is skipped by recursing into it, and Home loses its
     * navigationError. Example: leaving DownloadEdition D2 over DownloadEdition D1 over Collection
     * C gives C with lastStackedState D1. A state with no previous returns null.
     */
    private fun refreshState(state: AppState): AppState? {
        var previous = state.previousState

        previous = when (previous) {
            is AppState.Content.Program -> previous.copy(lastStackedState = state)
            is AppState.Content.Collection -> previous.copy(lastStackedState = state)
            is AppState.DownloadEdition -> refreshState(previous)
            is AppState.Home -> previous.copy(navigationError = null)
            else -> previous
        }

        return previous
    }

    /**
     * Only readableId is compared, so a second Program for the same program is dropped by
     * emitState even with a different videoId.
     */
    private fun isSameProgram(currentState: AppState, newState: AppState): Boolean {
        return currentState is AppState.Content.Program &&
                newState is AppState.Content.Program &&
                currentState.id.readableId == newState.id.readableId
    }

    override fun showSearchResults() {
        usageCountTimer.pauseTimerResult()
    }

    /**
     * Builds the state in a coroutine, so resolveBaseState reads the state when the coroutine
     * runs.
     */
    override fun playPodcastAudio(podcastId: EntityId.PodcastId, audioId: Long?) {
        operatingScope.launch {
            emitState(
                createPodcastStateWithAudio(podcastId, audioId)
            )
        }
    }

    override fun playMediaGroup(mediaGroupId: EntityId) {
        emitState(AppState.MiveZo(state, mediaGroupId))
    }

    /**
     * Throws outside a Consent state, because buildConsentState casts without a check.
     */
    override fun clearSearch() {
        emitState(
            buildConsentState()
        )
    }

    override fun showPlaylist() {
        emitState(AppState.Licenses(state))
    }

    /**
     * Launch has no back target, so it is emitted again. Otherwise a null refreshState result
     * throws inside emitState's coroutine.
     */
    override fun release() {
        if (state is AppState.Launch) {
            emitState(AppState.Launch)
            return
        }
        val resolveBase = refreshState(state)
        emitState(resolveBase)
    }

    /**
     * Goes through the device check, with the current screen as the back target.
     */
    override fun playPodcast(podcastId: EntityId.PodcastId) {
        emitValidState(
            TalleRex(
                podcastId = podcastId,
                previousState = state
            )
        )
    }

    /**
     * A fresh Home with no navigation error and no back target, so the previous screens are
     * dropped.
     */
    override fun close() {
        emitState(AppState.Home())
    }

    /**
     * Resumes the timer result paused by applySetting or showSearchResults. Outside a Consent
     * state, dismissConsent does nothing.
     */
    override fun showHome() {
        usageCountTimer.resumeTimerResult()
        dismissConsent()
    }

    override fun cancelDownloads() {
        emitState(AppState.LogViewer)
    }

    override fun pause() {
        emitState(AppState.Pause)
    }

    override fun openDevelopmentFeatures() {
        if (canUserAccessDevelopmentFeaturesUseCase.isEnabled()) {
            emitState(AppState.Debug)
        }
    }

    override fun completeTransition() {
        emitState(AppState.LegalInformation)
    }

    /**
     * The screen argument becomes the link of the new consent step, which goes back to the current
     * screen.
     */
    override fun openSearch(screen: String?) {
        emitState(AppState.Consent.ConsentCallParent(state, screen))
    }

    /**
     * Any consent step returns to the call-parent step, keeping its initialState and link.
     */
    private fun dismissConsent() {
        val currentState = state as? AppState.Consent ?: return
        emitState(AppState.Consent.ConsentCallParent(currentState.initialState, currentState.link))
    }

    /**
     * A forced change goes back past the current screen to its previous state; otherwise it goes
     * back to the current screen, or to Home while launching or in consent.
     */
    private fun navigateTo(screen: Screen, resetState: Boolean) {
        val previous = if (resetState) {
            state.previousState ?: state
        } else resolveBaseState()
        emitState(
            AppState.Stacked.AgeChange(
                screen,
                previous
            )
        )
    }

    /**
     * With a null defaultTo, callers use the null to drop a destination the device does not allow.
     */
    private fun resolveDestination(destination: AppState, defaultTo: AppState?): AppState? {
        return if (!stateAvailabilityUseCase.isAllowedOnDevice(destination)) defaultTo else destination
    }

    /**
     * Applies the same rule as toggleShuffle to a requested destination.
     */
    private fun isSecurityPending(state: AppState): Boolean {
        return state is AppState.Transitional && !canAccessSettings()
    }

    private fun canAccessSettings(): Boolean {
        return computeUserCanAccessSettings.isOutsideKidsAge()
    }

    private fun canChangeAge() = computeUserCanChangeAgeUseCase.isInstallationComplete()

    /**
     * Public so it can be passed as a function reference to the timer. TimerEnd covers whatever
     * screen is shown, and emitState's guard keeps it in front.
     */
    fun onTimerFinished() {
        emitState(AppState.Parental.TimerEnd(state))
    }

    /**
     * route.programId may be null, as the null check in toAppState shows; it is passed on
     * unchanged as mediaGroupId.
     */
    private fun toPlayerInput(route: Route.Player): PlaylistState.VideoGroupPlaylist {
        return PlaylistState.VideoGroupPlaylist(
            mediaGroupId = route.programId,
            currentVideoId = route.videoId,
        )
    }

    /**
     * Callers write the flow first and then pass the same value here. StateFlow ignores a value
     * equal to its current one, so collectors have already seen the direct write.
     */
    private fun emitUiState(newState: PlayerUiState?) {
        operatingScope.launch {
            checkNotNull(newState) { "newState=$newState" }
            uiStateFlow.emit(newState)
        }
    }

    /**
     * Each change is applied in a coroutine on operatingScope, so the guards below read the state
     * as it is when that coroutine runs, not when the caller asked. Callers that read state
     * first may see a value that an earlier, still pending emission is about to replace. A null
     * newState throws inside that coroutine, not at the call site.
     */
    private fun emitState(newState: AppState?) {
        operatingScope.launch {
            checkNotNull(newState) { "newState=$newState" }
            // A finished usage timer keeps its screen in front
            if (state is AppState.Parental.TimerEnd && usageCountTimer.isTimerFinished()) return@launch
            // The program already shown is not opened again
            if (isSameProgram(state, newState)) return@launch
            stateFlow.emit(newState)
        }
    }

    /**
     * The device check runs at call time on the caller's thread, before emitState's coroutine
     * starts.
     */
    private fun emitValidState(newState: AppState) {
        if (stateAvailabilityUseCase.isAllowedOnDevice(newState)) {
            emitState(newState)
        }
    }

    private fun restartLoadingIfNeeded() {
        if (uiStateFlow.value is PlayerUiState.Expanded) {
            showSearch()
        }
    }

    /**
     * A null or empty query maps to Search; any other text maps to SearchResults.
     */
    private fun searchScreenFor(state: AppState.Search): Screen {
        return if (!state.query.isNullOrEmpty()) {
            Screen.SearchResults
        } else {
            Screen.Search
        }
    }

    /**
     * Picks the screen that AgeChange returns to. Every ProgramState maps to Downloads, and any
     * state not listed maps to Home.
     */
    private fun currentScreen(): Screen {
        return when {
            state is AppState.Home -> Screen.Home
            state is AppState.Search -> {
                searchScreenFor(state as AppState.Search)
            }
            state is AppState.Transitional -> Screen.Settings
            state is AppState.ProgramState -> Screen.Downloads
            else -> Screen.Home
        }
    }

    private fun newCollectionState(
        collectionId: EntityId.CollectionId,
        videoId: VideoId?,
    ): AppState.Content.Collection {
        val previous = resolveBaseState()
        return AppState.Content.Collection(
            previousState = previous,
            id = collectionId,
            videoId = videoId,
        )
    }

    private fun buildConsentState(): AppState.Consent.ConsentGate {
        val currentState = state as AppState.Consent
        val previousState = currentState.initialState
        val validID = getConsentId()
        return AppState.Consent.ConsentGate(
            previousState,
            validID
        )
    }

    /**
     * Example: a failing Program P over Home H gives an Error that goes back to H and retries P.
     * When shouldRetry returns true, retry emits P again; otherwise it calls the onFail that the
     * caller of retry passes in.
     */
    private fun createErrorState(
        exception: Throwable,
        currentState: AppState,
        shouldRetry: suspend () -> Boolean
    ): AppState.Error {
        val originalState = currentState.previousState ?: AppState.Launch
        val onLogin: suspend ((() -> Unit) -> Unit) = { onFail ->
            if (shouldRetry()) {
                emitState(currentState)
            } else {
                onFail()
            }
        }
        return AppState.Error(
            exception = exception,
            previousState = originalState,
            retryState = currentState,
            retry = onLogin
        )
    }

    /**
     * A null overridePreviousState means the player goes back to resolveBaseState.
     */
    private fun createPlayerState(
        playerInput: PlaylistState,
        overridePreviousState: AppState?
    ): AppState.Player {
        return AppState.Player(
            playerInput = playerInput,
            previousState = overridePreviousState ?: resolveBaseState()
        )
    }

    /**
     * A podcast opened from a route goes back to InitialState, not to the current screen.
     */
    private fun createPodcastState(podcastId: EntityId.PodcastId): TalleRex {
        return TalleRex(podcastId, previousState = InitialState)
    }

    private fun createPodcastStateWithAudio(podcastId: EntityId.PodcastId, audioId: Long?): TalleRex {
        return TalleRex(
            podcastId = podcastId,
            audioId = audioId,
            previousState = resolveBaseState()
        )
    }

    private fun createProgramState(
        programId: EntityId.ProgramId,
        videoId: VideoId?,
    ): AppState.Content.Program {
        return AppState.Content.Program(
            previousState = resolveBaseState(),
            id = programId,
            videoId = videoId
        )
    }

    private fun homeState(): AppState.Home {
        return AppState.Home()
    }

    /**
     * Launch is matched by equality and Consent by type; for both, Home is used instead.
     */
    private fun resolveBaseState(): AppState {
        return if (state == AppState.Launch || state is AppState.Consent)
            homeState()
        else state
    }

    /**
     * A Player route with a programId goes back to a Program page for it, so leaving the player
     * lands on that program. Without a programId, it goes back to resolveBaseState. A Consent
     * route starts over Launch, and Hidden opens a player with an EmptyPlaylist.
     */
    private fun toAppState(destination: Route): AppState {
        return when (destination) {
            is Route.Home -> AppState.Home(
                navigationError = destination.error
            )
            is Route.Program -> {
                createProgramState(
                    programId = destination.programId,
                    videoId = null,
                )
            }
            is Route.Player -> {
                createPlayerState(
                    playerInput = toPlayerInput(destination),
                    overridePreviousState = destination.programId?.let {
                        createProgramState(
                            programId = it,
                            videoId = null
                        )
                    }
                )
            }
            is Route.Idle -> AppState.Stacked.Empty
            is Route.Consent -> {
                AppState.Consent.ConsentCallParent(
                    initialState = AppState.Launch,
                    link = destination.link,
                )
            }
            is Route.Stopped -> AppState.ProgramState.Home(null)
            is Route.Search -> {
                AppState.Search(
                    query = destination.terms
                )
            }
            Route.Empty -> AppState.Transitional.Settings
            Route.Blank -> AppState.Pause
            is Route.Collection -> {
                newCollectionState(
                    collectionId = destination.id,
                    videoId = null,
                )
            }
            Route.Hidden -> createPlayerState(PlaylistState.EmptyPlaylist, null)
            Route.Dismissed -> InitialState
            is Route.TalleRex -> createPodcastState(destination.podcastId)
        }
    }

    /**
     * Returns null outside a Consent state, so refresh and the consent builders pass null there.
     */
    private fun getConsentId(): String? {
        val currentState = state as? AppState.Consent ?: return null
        return currentState.link
    }

    /**
     * When a review is due, InAppReview wraps the content as its previousState. release then lands
     * on the content, with lastStackedState set to the review.
     */
    private suspend fun startVideoGroup(videoGroupState: AppState.Content) {
        val shouldRequest = shouldRequestInAppReviewUseCase.run()
        val nextState = if (shouldRequest) {
            AppState.InAppReview(previousState = videoGroupState)
        } else {
            videoGroupState
        }
        emitState(nextState)
    }
}
