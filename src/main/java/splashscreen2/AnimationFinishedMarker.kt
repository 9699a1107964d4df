/*
 * Dismisses the splash lifecycle, returning a failed Result instead of throwing when dismiss
 * fails.
 */
package splashscreen2

import app.splash.SplashLifecycle

class AnimationFinishedMarker(
    private val splashScreenAnimationFinishedRepository: SplashLifecycle
) {

    fun markAnimationFinished(): Result<Unit> {
        return runCatching {
           splashScreenAnimationFinishedRepository.dismiss()
        }
    }
}
