/*
 * Enumerates the player controller buttons, covering navigation, fullscreen and
 * picture-in-picture, playback, settings, eco mode, timeshift, click-through and retry or replay
 * actions.
 */
package fr.telrobex.player.ui

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class FtvPlayerControllerButton {
    NEXT,
    PREV,
    FULLSCREEN_IN,
    FULLSCREEN_OUT,
    PICTURE_IN_PICTURE,
    PLAY,
    PAUSE,
    STOP,
    BACK_ARROW,
    ACCESSIBILITY_SETTINGS,
    SETTINGS,
    ECO_MODE,
    TIMESHIFT_TO_LIVE,
    TIMESHIFT_TO_BEGINNING,
    TIMESHIFT_TO_PROGRAM_BEGINNING,
    CLICK_THROUGH,
    COMING_NEXT,
    RETRY,
    RELOAD,
    PLAY_AGAIN,
}
