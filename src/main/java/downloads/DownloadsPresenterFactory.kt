/*
 * Assembles the downloads presenter from the use cases, resources and platform services held at
 * construction. The create method builds a DownloadsPresenterImpl along with three helpers made by
 * private methods: a storage delegate, a settings delegate, and a bundle of removal, storage and
 * network use cases. Nothing is cached, so each create call yields a presenter with its own
 * delegates and use case instances. All of them share the same io scope, trackers and logger.
 */
package downloads

import tracker.Tracker
import app.presentation.ResourcesFactory
import cast.Caster
import downloadspresenter.DownloadsPresenterImpl
import downloadspresenter.DownloadsSettingsDelegate
import downloadspresenter.DownloadsStorageDelegate
import downloadspresenter.DownloadsUseCases
import formatting.DefaultFormatter
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import app.catalog.DeviceType
import time.Clock
import tracking.EventTracker
import app.tracking2.TrackerSynchronizer
import usecase.UseCaseFactory

class DownloadsPresenterFactory(
    private val resourcesFactory: ResourcesFactory,
    private val useCaseFactory: UseCaseFactory,
    private val deviceType: DeviceType,
    private val ioScope: CoroutineScope,
    private val trackerSynchronizer: TrackerSynchronizer,
    private val caster: Caster?,
    private val eventTracker: EventTracker,
    private val logger: Logger,
    private val tracker: Tracker,
) {

    /**
     * Combines the storage usage use case with downloads and storage resources, each newly created
     * by the resources factory.
     */
    private fun createStorageDelegate(): DownloadsStorageDelegate = DownloadsStorageDelegate(
        useCaseFactory.getStorageUsage(),
        resourcesFactory.createDownloadsResources(),
        resourcesFactory.createStorageResources(),
    )

    /**
     * Takes its own observeDownloads instance, separate from the one that create passes directly
     * to the presenter.
     */
    private fun createSettingsDelegate(): DownloadsSettingsDelegate = DownloadsSettingsDelegate(
        useCaseFactory.getDownloadSettings(),
        useCaseFactory.observeDownloads(),
    )

    private fun createUseCases(): DownloadsUseCases = DownloadsUseCases(
        removeDownloads = useCaseFactory.removeDownloads(),
        getStorageState = useCaseFactory.getStorageState(),
        getNetworkState = useCaseFactory.getNetworkState(),
    )

    /**
     * The clock reads System.currentTimeMillis, wall-clock milliseconds since the epoch, each time
     * it is asked. The caster may be null and is passed on unchanged.
     */
    fun create(): DownloadsPresenter = DownloadsPresenterImpl(
        observeDownloads = useCaseFactory.observeDownloads(),
        deviceType = deviceType,
        eventTracker = eventTracker,
        useCases = createUseCases(),
        trackerSynchronizer = trackerSynchronizer,
        caster = caster,
        ioScope = ioScope,
        storageDelegate = createStorageDelegate(),
        settingsDelegate = createSettingsDelegate(),
        formatter = DefaultFormatter,
        clock = Clock { System.currentTimeMillis() },
        logger = logger,
        tracker = tracker,
    )
}
