/*
 * Exposes the tracker and deeplink builder as one dependency.
 */
package tracker

interface TrackingComponent {
    val tracker: Tracker
    val deeplinkBuilder: DeeplinkBuilder
}
