/*
 * Contract for a splash screen: start yields states to display, finish ends it.
 */
package splashscreen

import kotlinx.coroutines.flow.Flow

interface SplashViewModel {
    fun start(): Flow<SplashState>
    fun finish()
}
