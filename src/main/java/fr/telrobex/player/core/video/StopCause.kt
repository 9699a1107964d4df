package fr.telrobex.player.core.video

/** Why the playback of a media stopped. */
enum class StopCause {
    MediaEndReached,
    VideoEndReached,
    UserActionStop,
    PlayerControlTaken,
    PlayerIsNotVisible,
    ReinitPlayer,
    AudioFocusLost,
    HeadsetUnplugged,
    TokenAlmostExpired,
}
