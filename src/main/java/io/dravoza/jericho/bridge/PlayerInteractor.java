/*
 * Player-side calls the native SDK makes. bufferTarget and playbackTime are boxed Doubles, so they
 * can be null.
 */
package io.dravoza.jericho.bridge;

/**
 * What the native SDK asks of the player: buffer and playback figures, the buffer target and the
 * estimated bandwidth.
 */
interface PlayerInteractor {
    BufferHealth bufferHealth();

    Double bufferTarget();

    Double playbackTime();

    void setBufferTarget(double bufferTarget);

    void setEstimatedBandwidth(Long bandwidthBitPerSecond);
}
