package app.tracking.interaction

import tracking.piano.PianoTracker2

/**
 * Each implementation maps one interaction to one Piano event, sent through the given tracker.
 * It builds its parameters when track is called.
 */
interface TrackableEvent {
    fun track(tracker: PianoTracker2)
}
