/*
 * Builds age-selection editors. createStarter reads the current stacked app state once and picks a
 * tracker, sound controller and action factory for it. createEditor then joins those parts with
 * use cases drawn from the ServiceGraph and with the shared app state holder. The choice is fixed
 * when the editor is built, so a later state change leaves an existing editor's parts as they
 * were.
 */
package ixvevia

import selreza.presentation.ActionFactory
import selreza.presentation.ActionResources
import selreza.presentation.AgeChangeTracker
import selreza.presentation.AgeChangeTrackerImpl
import selreza.presentation.AgeEditorFactory
import selreza.presentation.AgeEditorViewModelImpl
import selreza.presentation.AgeEventTracker
import selreza.presentation.AgeSoundPlayer
import selreza.presentation.DefaultActionFactory
import selreza.presentation.SoundController
import selreza.presentation.SoundControllerImpl
import app.catalog.DeviceType
import app.di.ServiceGraph
import app.state.AppState
import app.state.PlayerUiState
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

class AgeSelectionController(
    private val useCaseFactory: ServiceGraph,
    private val eventTracker: TrackingEventSender,
    private val ageEditorResourcesProvider: ActionResources,
    private val deviceType: DeviceType,
) {

    /**
     * Created once per controller and shared by every editor it builds. The binder and persistence
     * gate are created anew for each editor.
     */
    private val editorSettings = useCaseFactory.createStatsCollector()
    /**
     * Read once at construction; the same holder goes to every editor as appStateMachine and is
     * queried by createStarter.
     */
    private val appStateHolder = useCaseFactory.stateHolder

    /**
     * Wires the chosen parts to use cases: createBinder goes to storeUserAgeUseCase and
     * createPersistenceGate to fetchUserAgeCategoryUseCase.
     */
    private fun createEditor(editorTracker: AgeChangeTracker, soundPlayer: SoundController, mapper: ActionFactory, scope: CoroutineScope): AgeEditorViewModelImpl {
        return AgeEditorViewModelImpl(
            storeUserAgeUseCase = useCaseFactory.createBinder(),
            fetchUserAgeCategoryUseCase = useCaseFactory.createPersistenceGate(),
            soundPlayer = soundPlayer,
            appStateMachine = appStateHolder,
            tracker = editorTracker,
            ageEditorMapperFactory = mapper,
            coroutineScope = scope,
        )
    }

    /**
     * Each call builds a new editor that runs in the given scope.
     */
    fun createStarter(scope: CoroutineScope): AgeSelectionStarter {
        // Reads the age edition state from the sub-state when its type fits, else from the app state;
        // null when it is missing or of another type.
        val appState = runCatching {
            // runCatching turns any failure here into null, not only a failed cast.
            if (AppState.Stacked::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                // isAssignableFrom is true when PlayerUiState is the superclass of
                // AppState.Stacked or extends it. In that case uiState is cast; otherwise state
                // is.
                appStateHolder.uiState as AppState.Stacked
            } else {
                appStateHolder.state as AppState.Stacked
            }
        }.getOrNull()
        // AgeChange gets the change-specific tracker, sound controller and action factory, while
        // Default and null share the plain set. This when has no else, so a new Stacked subtype
        // must be handled here before the code compiles.
        return when (appState) {
            is AppState.Stacked.AgeChange -> createEditor(
                editorTracker = AgeChangeTrackerImpl(eventTracker, appStateHolder, deviceType),
                soundPlayer = SoundControllerImpl(editorSettings, ageEditorResourcesProvider),
                mapper = DefaultActionFactory(ageEditorResourcesProvider),
                scope = scope,
            )

            // Unlike AgeChangeTrackerImpl, AgeEventTracker here gets only the event sender and the
            // device type, without appStateHolder.
            AppState.Stacked.Empty, null -> createEditor(
                editorTracker = AgeEventTracker(eventTracker, deviceType),
                soundPlayer = AgeSoundPlayer(editorSettings, ageEditorResourcesProvider),
                mapper = AgeEditorFactory(ageEditorResourcesProvider),
                scope = scope,
            )
        }
    }
}
