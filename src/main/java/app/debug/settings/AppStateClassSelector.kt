/*
 * Holds a file-private lambda that maps an AppState to its runtime class.
 */
package app.debug.settings

import app.state.AppState

private val AppStateClassSelector =
    { configuration: AppState -> configuration::class }
