/*
 * Declares the entry point that starts a cast session and streams its states.
 */
package app.tunnel.cast

import kotlinx.coroutines.flow.Flow

interface CastSessionStarter {

    /**
     * Starts session's lifecycle
     */
    fun start(): Flow<CastState>
}
