/*
 * Assembles tracking. createTrackingComponent configures one TrackerFactoryImpl with the app's
 * event sender providers, segment providers and a deeplink reader. It then wraps that factory in
 * AppTrackingComponent, which asks it for the tracker and the deeplink builder only when each is
 * first read. The five built-in providers come first and extraSenderProviders are appended after
 * them. deeplinkSegmentReaders always holds the one handler from DeeplinkTracker.
 */
package app.tracking

import android.app.Application
import app.attribution.DeeplinkTracker
import app.tracking.urbanairship.UrbanAirshipTrackerFactory
import app.tracking4.FirebaseTrackerFactory
import kotlinx.coroutines.CoroutineScope
import tracker.DeeplinkBuilder
import tracker.EventSenderProvider
import tracker.SegmentProvider
import tracker.Tracker
import tracker.TrackerFactory
import tracker.TrackerFactoryImpl
import tracker.TrackingComponent
import tracking.config.TrackerTarget

/**
 * The program's tracking component: one tracker and one deeplink builder, made on first use.
 */
class AppTrackingComponent(private val factory: TrackerFactory) : TrackingComponent {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still call factory.create()
     * only once.
     */
    override val tracker: Tracker by lazy { factory.create() }
    /**
     * The deeplink builder is made separately from the same factory, on its own first read.
     */
    override val deeplinkBuilder: DeeplinkBuilder by lazy { factory.createDeeplinkBuilder() }
}

/**
 * Builds the tracking component with the program's senders: Adjust (attribution), Airship,
 * Firebase (Crashlytics log), Piano and Usabilla (surveys), plus any the caller adds (the session capture one);
 * received deeplinks feed Piano's attribution properties.
 */
fun createTrackingComponent(
    application: Application,
    versionName: String,
    target: TrackerTarget,
    isPreproduction: Boolean,
    trackingScope: CoroutineScope,
    segmentProviders: List<SegmentProvider> = emptyList(),
    extraSenderProviders: List<EventSenderProvider> = emptyList(),
): TrackingComponent = AppTrackingComponent(
    TrackerFactoryImpl(
        appVersionName = versionName,
        eventSenderProviders = listOf(
            app.analytics3.TrackerFactory(application),
            UrbanAirshipTrackerFactory(),
            FirebaseTrackerFactory(),
            app.tracking6.TrackerFactory(application),
            tracking.usabilla.TrackerFactory(application),
        ) + extraSenderProviders,
        deeplinkSegmentProviders = segmentProviders,
        deeplinkSegmentReaders = listOf(DeeplinkTracker.createHandler(application)),
        target = target,
        isPreproduction = isPreproduction,
        trackingScope = trackingScope,
    ),
)
