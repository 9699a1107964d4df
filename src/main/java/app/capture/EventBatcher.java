/*
 * Adds events to the current EventBatch while holding the object's lock. Each event is converted
 * to a message, appended to the batch, and its encoded size is added to the batch's byte count.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class EventBatcher {

    public EventBatch currentBatch;
    public final int batchSize;

    public EventBatcher(int batchSize) {
        this.batchSize = batchSize;
        this.currentBatch = new EventBatch();
    }

    public final synchronized void addEvents(List<? extends BaseEvent> srEvents) {
        Intrinsics.checkNotNullParameter(srEvents, "srEvents");
        for (BaseEvent event : srEvents) {
            EventBatch batch = this.currentBatch;
            EventMessage message = event.toMessage();
            batch.messages.addMessage(message);
            // The batch size grows by each message's serialized length, so messages of 10 and 15
            // bytes add 25.
            batch.sizeInBytes += message.toByteArray().length;
        }
    }
}
