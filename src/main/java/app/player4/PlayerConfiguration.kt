/*
 * Groups the display and playback flags passed to the playlist player.
 */
package app.player4

data class PlayerConfiguration(
    val fullscreenEnabled: Boolean,
    val showTitle: Boolean,
    val showSettings: Boolean,
    val autoStart: Boolean,
    val autoPlayOnResumeEnabled: Boolean
)
