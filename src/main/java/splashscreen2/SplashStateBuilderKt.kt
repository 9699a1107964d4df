/*
 * Maps a splash background config, its resolved local drawable path and its optional sound into
 * the matching SplashMedia kind. Images also carry background color, duration and ratio, while
 * animations get only the background color beside the path and sound.
 */
package splashscreen2

import app.catalog.AppEvent
import splash.SplashBackground
import splash.SplashMedia

internal fun buildSplashState(
    splashConfig: SplashBackground,
    drawablePath: String,
    sound: AppEvent.SplashSoundEvent?
): SplashMedia {
    return when (splashConfig) {
        is SplashBackground.Image -> SplashMedia.Image(
            assetUri = drawablePath,
            sound = sound,
            backgroundColor = splashConfig.backgroundColor,
            durationMs = splashConfig.durationMs,
            ratio = splashConfig.ratio
        )

        is SplashBackground.Animation -> SplashMedia.Animation(
            assetUri = drawablePath,
            sound = sound,
            backgroundColor = splashConfig.backgroundColor
        )
    }
}
