/*
 * Lists tracking providers, each flagged for anonymization support; Adjust and Usabilla are the
 * only two flagged false.
 */
package tracking.config

enum class TrackingProvider(
    val supportsAnonymization: Boolean
) {
    Adjust(supportsAnonymization = false),
    UrbanAirship(supportsAnonymization = true),
    Usabilla(supportsAnonymization = false),
    DynamicFeatures(supportsAnonymization = true),
    Piano(supportsAnonymization = true),
    Firebase(supportsAnonymization = true),
    SolraRen(supportsAnonymization = true)
}
