/*
 * Declares the coalescing contract: start records the event just sent, update replaces the pending
 * one and clear ends reducing. The attached Listener gets whatever event stands once the window
 * passes.
 */
package app.session

import fr.evdevio.streamingtagkotlin.hit.StreamingEvent

/**
 * Folds the state events of a session that follow each other quickly (a pause and a play during a
 * seek, repeated taps) into the one that stands when things settle.
 */
interface HitReducer {

    /** Receives the event that stands once the reduction window has passed. */
    interface Listener {
        fun onReducedHit(reducedHitEvent: StreamingEvent)
    }

    /**
     * attach sets the Listener that onReducedHit goes to once an event survives the window.
     */
    fun attach(listener: Listener)

    /** True from [start] until [clear]. */
    fun isReducing(): Boolean

    /** The latest event given to [start] or [update], or null when not reducing. */
    fun currentEvent(): StreamingEvent?

    /** Starts reducing after [event] has been sent. */
    fun start(event: StreamingEvent)

    /** A newer event: it replaces the pending one and restarts the window. */
    fun update(event: StreamingEvent)

    /** Stops reducing and drops any pending event. */
    fun clear()
}
