/*
 * Network kinds, each paired with its sent string. Having no network is sent as "none".
 */
package app.environment.model

/**
 * Network the device reaches the collect server through.
 */
enum class ReachabilityType(val value: String) {
    NOT_REACHABLE("none"),
    WIFI("wifi"),
    MOBILE("mobile"),
    ETHERNET("ethernet")
}
