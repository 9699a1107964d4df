package lorsarel.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.model.Event
import ui.model.NotificationItem
import app.season.NotificationItemWithShowEvent

/** Wraps the notification item of each upstream value in an event. */
internal class SpecialMapFlowTwo(
    private val source: Flow<NotificationItemWithShowEvent>
) : Flow<Event<NotificationItem>> {

    override suspend fun collect(collector: FlowCollector<Event<NotificationItem>>) {
        val mappedCollector = object : FlowCollector<NotificationItemWithShowEvent> {
            override suspend fun emit(value: NotificationItemWithShowEvent) {
                // Same mapping as SpecialMapFlow: only the notification item is kept, and each
                // upstream value yields a new Event object.
                collector.emit(Event(value.notificationItem))
            }
        }

        source.collect(mappedCollector)
    }
}
