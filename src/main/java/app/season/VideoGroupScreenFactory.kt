/*
 * Builds one VideoGroupScreenMapper for a given video group. The factory holds the long-lived
 * dependencies (resources, device type, event factories, the age-category use case, the date
 * formatter). The caller supplies the per-screen group, the executors and the optional
 * floating-button config. Each call creates new action builders bound to that group and its
 * executors.
 */
package app.season

import app.catalog.FloatingButtonConfig
import app.catalog.DeviceType
import app.catalog.MediaItem2
import app.home.HomeSliderResources
import app.tracking.action.DownloadActionHandler
import app.tracking.action.SeasonDropdownActionFactory
import app.tracking.action.SeasonDropdownExecutor
import app.tracking.action.TabActionFactory
import app.tracking.action.TabExecutor
import app.tracking.action.VideoDownloadActions
import app.tracking.action.LorsaRelActions
import app.tracking.action.LorsaRelExecutor
import domain.usecases.FetchUserAgeCategoryUseCase
import expiry.MediaDateLabelFormatter
import slider.SliderActionFactory
import slider.SliderEventFactory
import slider.TrackingExecutor
import videolabel.VideoDurationFormatter
import videolabel.createVideoLabelProvider
import lorsarel.internal.InteractionFactory
import videos.VideoGroupResources

/**
 * The lorsaRelEventFactory is passed to three builders (group, season and video actions), so their
 * events come from one shared factory.
 */
internal class VideoGroupScreenFactory(
    private val resources: VideoGroupResources,
    private val sliderResources: HomeSliderResources,
    private val deviceType: DeviceType,
    private val lorsaRelEventFactory: InteractionFactory,
    private val mediaSliderEventFactory: SliderEventFactory,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val mediaDateFormatter: MediaDateLabelFormatter,
) {

    /**
     * Action builders are created on every call rather than kept as fields, because the mapper
     * sets mutable fields on them while it maps. Each mapper therefore gets builders that no other
     * mapper touches. The user's age category is read once here, so the mapper works with the
     * value current at creation time. A new VideoDurationFormatter is also made per call.
     */
    fun createDetailScreen(
        videoGroup: MediaItem2,
        videoActionsExecutor: DownloadActionHandler,
        videoGroupActionsExecutor: LorsaRelExecutor,
        seasonActionsExecutor: SeasonDropdownExecutor,
        mediaSliderActionExecutor: TrackingExecutor,
        tabsActionsExecutor: TabExecutor,
        floatingButtonConfig: FloatingButtonConfig?
    ) = VideoGroupScreenMapper(
        floatingButtonConfig = floatingButtonConfig,
        videoGroup = videoGroup,
        videoGroupActionsBuilder = LorsaRelActions(
            videoGroup = videoGroup,
            resumeVideoTextFormatter = createVideoLabelProvider(
                deviceType = deviceType,
                resources = resources
            ),
            resources = resources,
            executor = videoGroupActionsExecutor,
            eventFactory = lorsaRelEventFactory
        ),
        seasonActionsBuilder = SeasonDropdownActionFactory(
            videoGroup = videoGroup,
            executor = seasonActionsExecutor,
            lorsaRelEventFactory = lorsaRelEventFactory
        ),
        videoActionsBuilder = VideoDownloadActions(
            videoGroup = videoGroup,
            executor = videoActionsExecutor,
            eventFactory = lorsaRelEventFactory,
            resources = resources,
            deviceType = deviceType
        ),
        tabsActionsBuilder = TabActionFactory(executor = tabsActionsExecutor),
        resources = resources,
        sliderResources = sliderResources,
        ageCategory = fetchUserAgeCategoryUseCase.getUserAgeCategory(),
        mediaDateFormatter = mediaDateFormatter,
        deviceType = deviceType,
        remainingTimeFormatter = VideoDurationFormatter(),
        mediaSliderActionBuilder = SliderActionFactory(
            executor = mediaSliderActionExecutor,
            eventFactory = mediaSliderEventFactory
        )
    )
}
