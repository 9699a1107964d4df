/*
 * Closed set of player events: the data classes carry the mediaId they concern, while the objects
 * mark player states with no id.
 */
package app.player3

sealed class PlayerEvent {
    data class VideoStarted(val mediaId: String) : PlayerEvent()
    data class VideoStopped(val mediaId: String) : PlayerEvent()
    data class VideoError(val mediaId: String) : PlayerEvent()
    data class VideoPositionUpdated(val mediaId: String, val position: Int) : PlayerEvent()
    data class VideoComplete(val mediaId: String) : PlayerEvent()

    /**
     * These singletons carry no data, so match them with is checks or by identity.
     */
    object Idle : PlayerEvent()
    object Loading : PlayerEvent()
    object Buffering : PlayerEvent()
    object Released : PlayerEvent()
    object Paused : PlayerEvent()
    object Resumed : PlayerEvent()
}
