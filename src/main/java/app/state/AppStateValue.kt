/*
 * Gives every state value a previousState that stays null unless an implementer overrides it.
 */
package app.state

/**
 * What every value of the state machine offers: the state that back navigation returns to.
 * Values that are no screen (the audio player's PlayerUiState) have none.
 */
interface AppStateValue {
    val previousState: AppState?
        get() = null
}
