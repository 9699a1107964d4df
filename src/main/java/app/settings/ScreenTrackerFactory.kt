/*
 * Hides ScreenTrackerImpl behind the ScreenTracker interface, wired to the given event sender.
 */
package app.settings

import app.tracking2.TrackingEventSender

object ScreenTrackerFactory {
    fun create(eventTracker: TrackingEventSender): ScreenTracker {
        return ScreenTrackerImpl(eventTracker)
    }
}
