/*
 * Keeps the current screen state in a shared flow whose replay cache doubles as the current value;
 * every move goes through tryEmit, so callers never suspend.
 */
package appstate

import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The TV program's current state. Every move is replayed to new observers; the same state may be
 * sent again (a refresh of the current screen), so observers see repeats.
 */
class AppState {

    private val states = MutableSharedFlow<AppViewState>(replay = 1, extraBufferCapacity = 8)

    init {
        // Seeding Start keeps the replay cache non-empty, so current never calls last() on an
        // empty list.
        states.tryEmit(AppViewState.Start)
    }

    val current: AppViewState get() = states.replayCache.last()

    fun observe(): Flow<AppViewState> = states

    fun moveTo(state: AppViewState) {
        states.tryEmit(state)
    }

    /** The current screen is shown again (for Home, built again). */
    fun refresh() {
        states.tryEmit(current)
    }

    /** Leaving the player: back to the home screen. */
    fun exit() {
        moveTo(AppViewState.Home)
    }
}
