/*
 * Contract for the log screen; start returns a stream of log text.
 */
package app.logviewer

import kotlinx.coroutines.flow.Flow

interface LogViewerViewModel {
    fun start(): Flow<String>
}
