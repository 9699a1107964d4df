/*
 * Contract producing SplashMedia, with animations switched by the caller's flag.
 */
package app.splash

import splash.SplashMedia

interface SplashScreenProvider {
    fun createSplashScreen(withAnimations: Boolean): SplashMedia
}
