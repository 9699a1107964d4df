package fr.telrobex.player.core.video.player.exo

import com.google.android.exoplayer2.C

/** The kinds of tracks the player lets the user choose, with ExoPlayer's renderer type. */
enum class TrackType(val exoPlayerKey: Int) {
    AUDIO(C.TRACK_TYPE_AUDIO),
    SUBTITLE(C.TRACK_TYPE_TEXT),
    VIDEO(C.TRACK_TYPE_VIDEO),
}
