package app.tracking.interaction

import tracking.piano.PianoTracker2

/**
 * Each implementation builds its parameters when track is called and sends them through the
 * tracker it is given.
 */
interface TrackableEvent {
    fun track(tracker: PianoTracker2)
}
