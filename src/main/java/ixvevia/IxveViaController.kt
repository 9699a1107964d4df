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
import app.state.SubState
import app.tracking2.TrackingEventSender
import xz.l0_2

class IxveViaController(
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
    private val appStateHolder = useCaseFactory.getStateHolder()

    private fun createEditor(editorTracker: AgeChangeTracker, soundPlayer: SoundController, mapper: ActionFactory, scope: l0_2): AgeEditorViewModelImpl {
        return AgeEditorViewModelImpl(
            binder = useCaseFactory.createBinder(),
            gate = useCaseFactory.createPersistenceGate(),
            soundController = soundPlayer,
            stateHolder = appStateHolder,
            eventTracker = editorTracker,
            factory = mapper,
            coroutineScope = scope,
        )
    }

    /**
     * Each call builds a new editor that runs in the given scope.
     */
    fun createStarter(scope: l0_2): IxveViaStarter {
        // Reads the age edition state from the sub-state when its type fits, else from the app state;
        // null when it is missing or of another type.
        val appState = runCatching {
            // runCatching turns any failure here into null, not only a failed cast.
            if (AppState.IxveVia::class.java.superclass.isAssignableFrom(SubState::class.java)) {
                appStateHolder.getSubState() as AppState.IxveVia
            } else {
                appStateHolder.state as AppState.IxveVia
            }
        }.getOrNull()
        // AgeChange gets the change-specific tracker, sound controller and action factory, while
        // Default and null share the plain set. This when has no else, so a new IxveVia subtype
        // must be handled here before the code compiles.
        return when (appState) {
            is AppState.IxveVia.AgeChange -> createEditor(
                editorTracker = AgeChangeTrackerImpl(eventTracker, appStateHolder, deviceType),
                soundPlayer = SoundControllerImpl(editorSettings, ageEditorResourcesProvider),
                mapper = DefaultActionFactory(ageEditorResourcesProvider),
                scope = scope,
            )

            is AppState.IxveVia.Default, null -> createEditor(
                editorTracker = AgeEventTracker(eventTracker, deviceType),
                soundPlayer = AgeSoundPlayer(editorSettings, ageEditorResourcesProvider),
                mapper = AgeEditorFactory(ageEditorResourcesProvider),
                scope = scope,
            )
        }
    }
}
