package tracking.event

import io.piano.analytics.Event

/**
 * A Piano page display event.
 */
class PageEvent(
    name: String,
    parameters: Map<String, Any>,
) : Event(name, parameters)
