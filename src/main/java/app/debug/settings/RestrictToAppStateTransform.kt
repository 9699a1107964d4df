/*
 * Pairs a configuration value with the app state, without changing either.
 */
package app.debug.settings

import app.state.AppStateValue

suspend fun restrictToAppStateTransform(
    configuration: Any,
    appStatus: AppStateValue,
): Pair<Any, AppStateValue> = configuration to appStatus
