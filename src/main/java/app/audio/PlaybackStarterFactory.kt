/*
 * Assembles PlaybackStarter instances from injected services. Each create call builds a new
 * TalleRexViewModelImpl bound to the caller's scope. It takes its state holder and input router
 * from the service graph, and a freshly made mapper factory.
 */
package app.audio

import app.di.ServiceGraph
import app.formatting.StringFormatter
import app.podcast2.PodcastMapperFactory
import app.tracking2.TrackingEventSender
import expiry.MediaDateLabelFormatter
import cast.Caster
import kotlinx.coroutines.CoroutineScope

class PlaybackStarterFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: StringFormatter,
    private val mediaDateFormatter: MediaDateLabelFormatter,
    private val eventTracker: TrackingEventSender,
    private val caster: Caster?
) {

    /**
     * A new mapper factory is built on each call, so no two starters share one.
     */
    private fun createMediaInfoProvider(): PodcastMapperFactory =
        PodcastMapperFactory(resources, mediaDateFormatter)

    /**
     * The caster may be null and is passed through unchanged.
     */
    fun create(scope: CoroutineScope): PlaybackStarter =
        TalleRexViewModelImpl(
            useCaseFactory.getStateHolder(),
            scope,
            useCaseFactory.createInputRouter(),
            eventTracker,
            caster,
            createMediaInfoProvider()
        )
}
