/*
 * Chooses the splash media: an animation when animations are allowed, otherwise a still image.
 * Both are resolved from splashscreen assets and share the same sound and the configured
 * background colour.
 */
package platform

import app.catalog.AppEvent
import app.splash.SplashScreenProvider
import splash.SplashMedia

class SplashConfigFactory(
    private val splashBackgroundColor: String,
) : SplashScreenProvider {
    // SplashConfig
    // Image or Animation + Sound + Color

    override fun createSplashScreen(withAnimations: Boolean): SplashMedia = if (withAnimations) {
        SplashMedia.Animation(
            assetUri = assetPath("animation.json"),
            sound = AppEvent.SplashSoundEvent(assetPath("sound.mp3")),
            backgroundColor = splashBackgroundColor,
        )
    } else {
        // The image variant also takes two positional values that the animation variant lacks.
        SplashMedia.Image(
            assetUri = assetPath("image.jpg"),
            sound = AppEvent.SplashSoundEvent(assetPath("sound.mp3")),
            backgroundColor = splashBackgroundColor,
            3000,
            1.5f,
        )
    }
}
