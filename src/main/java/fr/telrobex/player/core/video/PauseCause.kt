package fr.telrobex.player.core.video

/** Why the playback of a media paused. */
enum class PauseCause {
    UserActionPause,
    PlayerIsNotVisible,
    MidrollStarted,
    AudioFocusLost,
    HeadsetUnplugged,
    TokenAlmostExpired,
}
