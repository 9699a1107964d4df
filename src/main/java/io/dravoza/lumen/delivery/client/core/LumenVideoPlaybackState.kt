/*
 * Lists the video playback states, with INVALID kept separate from IDLE.
 */
package io.dravoza.lumen.delivery.client.core

enum class LumenVideoPlaybackState {
    INVALID, IDLE, PLAYING, PAUSED, SEEKING, REBUFFERING, ENDED,
}
