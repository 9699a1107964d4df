/*
 * Two states a cast attempt reports: connecting, then disconnected.
 */
package app.tunnel.cast

sealed class CastState{
    object Disconnected: CastState()
    object Connecting: CastState()
}
