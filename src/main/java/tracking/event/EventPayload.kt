package tracking.event

/**
 * One Piano interaction event: its type (click, impression...) and its slug parameters.
 */
data class EventPayload(
    val actionType: String,
    val params: Map<String, String>,
)
