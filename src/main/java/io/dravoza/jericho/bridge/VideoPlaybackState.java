/*
 * Seven player states, INVALID first, passed to QosEngine.playerNewPlaybackState.
 */
package io.dravoza.jericho.bridge;

/**
 * Player state handed to the QoS engine; mirrors LumenVideoPlaybackState.
 */
enum VideoPlaybackState {
    INVALID,
    IDLE,
    PLAYING,
    PAUSED,
    SEEKING,
    REBUFFERING,
    ENDED
}
