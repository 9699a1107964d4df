/*
 * Each reason carries a lowercase string value; CLIENT_BEHAVIOR's value is the shorter "client".
 */
package streaming

/**
 * Why a streaming hit was sent: a state change, the periodic polling, or a client action.
 */
enum class EventType(val value: String) {
    STATE("state"),
    POLLING("polling"),
    CLIENT_BEHAVIOR("client")
}
