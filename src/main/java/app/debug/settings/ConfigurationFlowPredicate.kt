package app.debug.settings

import app.state.AppState
import app.state.AppStateValue

// Keeps only the values paired with the ready app state.
internal suspend fun configurationFlowPredicate(it: kotlin.Pair<Any, AppStateValue>) =
    it.second is AppState.Debug
