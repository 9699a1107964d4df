/*
 * Both states are singletons, so they compare by identity and a when over them needs no else.
 */
package cast

/**
 * Whether a cast device is connected.
 */
sealed class CastState {
    object Connected : CastState()
    object NotConnected : CastState()
}
