/*
 * Builds the slider view factory that matches the device. createViewFactory switches on
 * deviceType. Mobile gets AgeGroupSliderMapper with an icon-resolving SliderActionFactory, and Tv
 * gets DefaultSliderMapper. Both share the resources and the date formatter. Each call creates a
 * new HomeActionFactory and a new SliderActionFactory, so callers never share action factories.
 * The when has no else branch, so it compiles only while Mobile and Tv are the only DeviceType
 * cases.
 */
package app.home2

import app.catalog.DeviceType
import app.catalog.Identified
import app.catalog.Podcast
import app.catalog.Shelf
import app.catalog.Video2
import app.catalog.Audio
import expiry.MediaDateLabelFormatter
import app.home.HomeSliderResources
import home.actions.HomeActionExecutor
import home.actions.HomeEventFactory
import home.actions.HomeActionFactory
import slider.SliderActionFactory
import slider.TrackingExecutor
import slider.SliderEventFactory

class SliderViewFactoryProvider(
    private val homeEventFactory: HomeEventFactory,
    private val sliderResources: HomeSliderResources,
    private val deviceType: DeviceType,
    private val mediaDateFormatter: MediaDateLabelFormatter,
) {

    private fun createHomeActions(
        executor: HomeActionExecutor,
    ): HomeActionFactory = HomeActionFactory(
        executor = executor,
        homeEventFactory = homeEventFactory,
    )

    private fun createMobileViewFactory(
        homeActionsExecutor: HomeActionExecutor,
        mediaSliderActionExecutor: TrackingExecutor,
    ): AbstractSliderViewFactory = AgeGroupSliderMapper(
        homeActionsFactory = createHomeActions(homeActionsExecutor),
        mediaSliderActionBuilder = createMediaSliderActionBuilder(mediaSliderActionExecutor).apply {
            // Only the mobile builder gets icon lookup. The TV builder is created without this
            // assignment.
            drawableIdProvider = ::getDrawableId
        },
        sliderResources = sliderResources,
        mediaDateFormatter = mediaDateFormatter,
    )

    private fun createTvViewFactory(
        homeActionsExecutor: HomeActionExecutor,
        mediaSliderActionExecutor: TrackingExecutor,
    ): AbstractSliderViewFactory = DefaultSliderMapper(
        homeActionsFactory = createHomeActions(homeActionsExecutor),
        mediaSliderActionBuilder = createMediaSliderActionBuilder(mediaSliderActionExecutor),
        sliderResources = sliderResources,
        mediaDateFormatter = mediaDateFormatter,
    )

    /**
     * Audio and Podcast always map to the audio icon. Video2 gets the episode-count icon
     * everywhere except in a Headline, where it gets null. For example, a Video2 in a Gallery
     * gives episodeCountIconRes, and any other media type gives null.
     */
    private fun getDrawableId(media: Identified, slider: Shelf): Int? =
        when (slider) {
            is Shelf.Headline -> when (media) {
                is Audio,
                is Podcast,
                -> sliderResources.audioIconRes
                else -> null
            }
            else -> when (media) {
                is Audio,
                is Podcast,
                -> sliderResources.audioIconRes
                is Video2 -> sliderResources.episodeCountIconRes
                else -> null
            }
        }

    /**
     * Each builder gets its own new SliderEventFactory together with the given executor.
     */
    private fun createMediaSliderActionBuilder(
        executor: TrackingExecutor,
    ): SliderActionFactory = SliderActionFactory(
        executor = executor,
        eventFactory = SliderEventFactory(),
    )

    fun createViewFactory(
        homeActionsExecutor: HomeActionExecutor,
        mediaSliderActionExecutor: TrackingExecutor,
    ): AbstractSliderViewFactory = when (deviceType) {
        DeviceType.Mobile -> createMobileViewFactory(
            homeActionsExecutor = homeActionsExecutor,
            mediaSliderActionExecutor = mediaSliderActionExecutor,
        )
        DeviceType.Tv -> createTvViewFactory(
            homeActionsExecutor = homeActionsExecutor,
            mediaSliderActionExecutor = mediaSliderActionExecutor,
        )
    }
}
