/*
 * Internal enum naming what started a playback, from external launches to next, previous, zapping,
 * retry, relaunch and replay actions.
 */
package fr.telrobex.player.config

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class PlayOrigin {
    EXTERNAL,

    COMING_NEXT,

    NEXT_BUTTON,

    AUTO_NEXT,

    PREVIOUS_BUTTON,

    ZAPPING,

    TV_ZAPPING_TUNNEL,

    TUNNEL_VIEW,

    RETRY_AFTER_ERROR,

    RELAUNCH_AFTER_INACTIVITY,

    RECOMMENDATION,

    PLAY_AGAIN_BUTTON
}
