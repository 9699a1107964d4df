package lorsarel.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.model.Event2
import ui.model.NotificationItem
import app.season.NotificationItemWithShowEvent

/** Wraps the notification item of each upstream value in an event. */
internal class SpecialMapFlowTwo(
    private val source: Flow<NotificationItemWithShowEvent>
) : Flow<Event2<NotificationItem>> {

    override suspend fun collect(collector: FlowCollector<Event2<NotificationItem>>) {
        val mappedCollector = object : FlowCollector<NotificationItemWithShowEvent> {
            override suspend fun emit(value: NotificationItemWithShowEvent) {
                // Same mapping as SpecialMapFlow: only the notification item is kept, and each
                // upstream value yields a new Event2 object.
                collector.emit(Event2(value.notificationItem))
            }
        }

        source.collect(mappedCollector)
    }
}
