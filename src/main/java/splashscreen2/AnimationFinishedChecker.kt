/*
 * Reports whether the splash lifecycle is ready, treating any exception from isReady as not
 * finished.
 */
package splashscreen2

import app.splash.SplashLifecycle

class AnimationFinishedChecker(
    private val splashScreenAnimationFinishedRepository: SplashLifecycle
) {
    fun isAnimationFinished(): Boolean {
        return try {
            splashScreenAnimationFinishedRepository.isReady()
        } catch (e: Exception) {
            false
        }
    }
}
