/*
 * Receiver of player events: errors, frame drops, track switches and each new VideoPlaybackState.
 */
package io.dravoza.jericho.bridge;

/**
 * QoS engine of a native mesh or orchestrator instance: receives the player events.
 */
public abstract class QosEngine {
    public abstract void playerError();

    public abstract void playerFrameDrop();

    public abstract void playerNewPlaybackState(VideoPlaybackState state);

    public abstract void playerTrackSwitch();
}
