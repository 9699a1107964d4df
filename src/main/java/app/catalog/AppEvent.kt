/*
 * Events that carry a sound to play: a raw resource id, a numeric id, or a local file path.
 */
package app.catalog

sealed class AppEvent {
    data class NotificationEvent(val soundFileResId: Int) : AppEvent()
    data class PreschoolNotificationEvent(val id: Int) : AppEvent()
    data class VideoGroupSoundEvent(private val id: EntityId, val localPath: String) : AppEvent()
    data class SplashSoundEvent(val localPath: String) : AppEvent()
}
