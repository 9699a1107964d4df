/*
 * Describes splash media to show. Both variants carry an asset URI, an optional sound event and a
 * background colour, and only Image adds a display duration and an aspect ratio.
 */
package splash

import app.catalog.AppEvent

/**
 * Splash mediası: animasiya və ya şəkil, səs və arxa plan rəngi ilə.
 */
sealed class SplashMedia {
    abstract val assetUri: String
    abstract val sound: AppEvent.SplashSoundEvent?
    abstract val backgroundColor: String

    data class Animation(
        override val assetUri: String,
        override val sound: AppEvent.SplashSoundEvent?,
        override val backgroundColor: String
    ) : SplashMedia()

    /**
     * durationMs and ratio exist only here, so code reading them must first match on Image.
     */
    data class Image(
        override val assetUri: String,
        override val sound: AppEvent.SplashSoundEvent?,
        override val backgroundColor: String,
        val durationMs: Int,
        val ratio: Float,

    ) : SplashMedia()
}
