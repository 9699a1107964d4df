package lorsarel.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.model.Event
import ui.model.NotificationItem
import app.season.NotificationItemWithShowEvent

/** Wraps the notification item of each upstream value in an event. */
internal class SpecialMapFlow(
    private val source: Flow<NotificationItemWithShowEvent>
) : Flow<Event<NotificationItem>> {

    override suspend fun collect(collector: FlowCollector<Event<NotificationItem>>) {
        val filteredCollector = object : FlowCollector<NotificationItemWithShowEvent> {
            override suspend fun emit(value: NotificationItemWithShowEvent) {
                // The rest of the upstream value is discarded; each value yields a new Event
                // object, even when notification items repeat.
                collector.emit(Event(value.notificationItem))
            }
        }

        source.collect(filteredCollector)
    }
}
