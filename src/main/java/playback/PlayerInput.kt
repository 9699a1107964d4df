package playback

import java.io.Serializable

/** What the player is asked to play: a video of the catalogue. */
data class PlayerInput(
    val videoId: String,
    val title: String,
    val mediaGroupId: String? = null,
) : Serializable
