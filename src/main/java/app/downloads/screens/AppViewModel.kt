/*
 * Abstract contract of the shell view model. The three flows carry the screen state, the audio
 * player state and the notifications out to the UI. The abstract methods carry startup, a
 * deeplink, back presses, volume, foreground and stop events, and the dark-mode setting in from
 * the application and its activities.
 */
package app.downloads.screens

import app.navigation2.AppViewState
import app.navigation2.PodcastPlayerState
import kotlinx.coroutines.flow.Flow
import ui.model.NotificationItem

/**
 * The app shell's view model ("session"): the screen to show, the audio player and the
 * notifications, and the calls of the application and its activities.
 */
internal abstract class AppViewModel {
    abstract val childStateFlow: Flow<AppViewState>
    abstract val playerStateFlow: Flow<PodcastPlayerState>
    abstract val notificationFlow: Flow<NotificationItem>

    abstract fun init()
    /**
     * A null deeplink is allowed.
     */
    abstract fun start(deeplink: String?)
    abstract fun goBack()
    abstract fun onVolumeChanged(volume: Float)
    abstract fun onAppForeground()
    abstract fun onStop()
    /**
     * Takes three values, so "not known" is kept apart from "off".
     */
    abstract fun setDarkMode(darkMode: Availability)
}
