/*
 * Names the two Piano event names an interaction can be sent as.
 */
package app.tracking.interaction

enum class ActionType(val value: String) {
    Impression("publisher.impression"),
    Click("click.action"),
}
