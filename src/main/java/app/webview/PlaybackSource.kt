/*
 * Defines a contract: start returns a flow of WebViewState updates.
 */
package app.webview

import kotlinx.coroutines.flow.Flow

interface PlaybackSource {
    fun start(): Flow<WebViewState>
}
