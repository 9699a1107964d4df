/*
 * Device kinds, each paired with the lowercase string sent in hits.
 */
package app.environment.model

/**
 * Kind of device the hits come from; value is the name sent.
 */
enum class DeviceType(val value: String) {
    PHONE("phone"),
    TABLET("tablet"),
    TV("tv")
}
