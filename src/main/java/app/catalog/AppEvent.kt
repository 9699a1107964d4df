package app.catalog

/**
 * Events a consumer must handle exhaustively; new subclasses force every `when` to add a branch.
 */
sealed class AppEvent {
    data class Notification(val id: Int) : AppEvent()
    data class PreschoolNotification(val id: Int) : AppEvent()
    /**
     * A private id still counts in equals, hashCode and toString.
     */
    data class VideoGroupSound(private val id: EntityId, val localPath: String) : AppEvent()
    data class SplashSound(val localPath: String) : AppEvent()
}
