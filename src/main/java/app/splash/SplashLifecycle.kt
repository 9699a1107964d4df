/*
 * Splash contract: a readiness check and a dismiss call.
 */
package app.splash

interface SplashLifecycle {
    fun isReady(): Boolean
    fun dismiss()
}
