/*
 * Holds a file-private lambda that maps a PlayerUiState to its runtime class.
 */
package app.debug.settings

import app.state.PlayerUiState

private val FeatureStateClassSelector =
    { feature: PlayerUiState -> feature::class }
