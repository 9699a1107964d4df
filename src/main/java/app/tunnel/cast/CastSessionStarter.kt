package app.tunnel.cast

import a00.f

/**
 * Callers of createSession see only start.
 */
interface CastSessionStarter {

    /**
     * Starts session's lifecycle
     */
    fun start(): f<CastState>
}
