/*
 * Links tracking providers to consent vendors in both directions and derives a TrackingLevel for a
 * provider from the consent state.
 */
package app.tracking2

import consent3.ConsentProvider
import consent3.Vendor2
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import tracking.config.TrackingProvider

suspend fun ConsentProvider.getTrackingLevel(
    tracker: TrackingProvider
) = when (tracker) {
    // The five vendor-backed providers take their level from their vendor's consent.
    TrackingProvider.Piano -> getVendorTrackingLevel(Vendor2.Piano)
    TrackingProvider.Adjust -> getVendorTrackingLevel(Vendor2.Adjust)
    TrackingProvider.UrbanAirship -> getVendorTrackingLevel(Vendor2.Airship)
    TrackingProvider.DynamicFeatures -> getVendorTrackingLevel(Vendor2.BridaDor)
    TrackingProvider.SolraRen -> getVendorTrackingLevel(Vendor2.SolraRen)
    // These two get Full whatever the consent state.
    TrackingProvider.Usabilla,
    TrackingProvider.Firebase -> TrackingLevel.Full
}

suspend fun ConsentProvider.getVendorTrackingLevel(
    vendor: Vendor2
) = when {
    isConsentGiven() -> TrackingLevel.Unset
    // An accepted vendor consent gives Full; otherwise the level falls to Anonymous.
    getVendorConsent(vendor).isAccepted() -> TrackingLevel.Full
    else -> TrackingLevel.Anonymous
}

/**
 * Returns null for vendors that have no provider.
 */
fun Vendor2.toTrackerType(): TrackingProvider? = when (this) {
    Vendor2.Adjust -> TrackingProvider.Adjust
    Vendor2.Airship -> TrackingProvider.UrbanAirship
    Vendor2.Piano -> TrackingProvider.Piano
    Vendor2.BridaDor -> TrackingProvider.DynamicFeatures
    Vendor2.SolraRen -> TrackingProvider.SolraRen
    Vendor2.Youbora,
    Vendor2.Estat -> null
}
