/*
 * Builds one notification open handler per coroutine scope, sharing the event sender and taking
 * the default clock from the service graph.
 */
package notifications

import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

class NotificationTrackingFactory(private val useCaseFactory: ServiceGraph, private val eventTracker: TrackingEventSender) {

    fun create(scope: CoroutineScope): NotificationOpenHandler =
        NotificationTrackerImpl(eventTracker, scope, useCaseFactory.getDefaultClock())
}
