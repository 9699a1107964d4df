package tracking

import io.piano.analytics.Event

/**
 * A Piano event built from an app event (audio player events), named and with its attributes.
 */
class TrackingEvent(
    name: String,
    attributes: Map<String, Any>,
) : Event(name, attributes)
