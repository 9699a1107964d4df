/*
 * Turns a notification open into a tracking event sent in the background. openNotification builds
 * NotificationTrackingData from the nullable fields, with nulls sent as empty strings and the
 * clock's current time. It then passes the send to a JobLauncher bound to the injected scope.
 */
package notifications

import app.date.Clock
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import fr.telrobex.kids.tracker.api.model.tracking.NotificationTrackingData
import fr.telrobex.kids.tracker.api.model.tracking.event.NotificationEvent
import kotlinx.coroutines.CoroutineScope

class NotificationTrackerImpl(
    private val eventTracker: TrackingEventSender,
    private val coroutineScope: CoroutineScope,
    private val dateProvider: Clock
) : NotificationOpenHandler {

    private val launcher = JobLauncher(coroutineScope)

    private fun createTrackingData(id: String?, title: String?, body: String?): NotificationTrackingData {
        return NotificationTrackingData(
            id.orEmpty(),
            title.orEmpty(),
            body.orEmpty(),
            dateProvider.now()
        )
    }

    override fun openNotification(id: String?, title: String?, body: String?) {
        // The data, and so its timestamp, is built inside the launched block. It therefore
        // reflects when the job runs rather than when this method was called.
        launch { eventTracker.trackEvent(NotificationEvent.OpenNotificationEvent(createTrackingData(id, title, body))) }
    }

    fun launch(block: suspend () -> Unit) {
        launcher.launch(block)
    }
}
