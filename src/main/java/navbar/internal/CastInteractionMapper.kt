/*
 * Maps an app state to the cast interaction that the cast button tracks when pressed.
 */
package navbar.internal

import app.state.AppState
import fr.telrobex.kids.tracker.api.model.tracking.interaction.CastInteraction

/**
 * Maps AppState to CastInteraction for tracking
 */
fun AppState.toInteraction(): CastInteraction = mapInteraction(this)

/**
 * Branches are tried in order: every AppState.Transitional subtype reports Settings, and any
 * unlisted state reports Home through else.
 */
private fun mapInteraction(appState: AppState): CastInteraction = when (appState) {
    is AppState.Home -> CastInteraction.Home
    is AppState.Search -> CastInteraction.Search
    is AppState.Content -> CastInteraction.VideoGroup
    is AppState.Player -> CastInteraction.Player
    is AppState.ProgramState.Home -> CastInteraction.Downloads.Home
    is AppState.ProgramState.ProgramDetails -> CastInteraction.Downloads.ProgramDetails
    is AppState.Transitional -> CastInteraction.Settings
    else -> CastInteraction.Home
}
