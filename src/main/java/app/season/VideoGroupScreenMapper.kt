/*
 * Turns one MediaItem2 video group into a VideosState for the video-group screen. buildScreen is
 * the entry point and returns the empty state when the group has no episodes. Otherwise it returns
 * full content: a header item with its actions, tabs, editorial sliders, season rows of episodes,
 * the preselected position and a floating-button flag. The injected action builders are stateful:
 * before asking each builder for actions, the mapper assigns fields such as video, limit, info,
 * season, currentVideo and title, so every action reflects the item being mapped at that moment.
 * The device type decides tabs, which slider items are kept, how preselection is located and
 * whether episode badges show.
 */
package app.season

import app.catalog.Age
import app.catalog.DeviceType
import app.catalog.EntityId
import app.catalog.FloatingButtonConfig
import app.catalog.MediaCollection
import app.catalog.MediaItem2
import app.catalog.Preselection
import app.catalog.Season
import app.catalog.Shelf
import app.catalog.Video2
import app.catalog.VideoBase
import app.catalog.countEpisodes
import app.catalog.hasNoEpisodes
import app.home.HomeSliderResources
import app.home2.nullIfEmptyView
import app.catalog.LikeState
import app.slider.SliderItemBuilder
import app.slider.buildSlider
import app.slider.labelForStatus
import app.slider.toAgeCategory
import app.slider.toSliderLabel
import app.slider.buildEpisodeBadgeLabel
import app.slider.buildSliderTextLabel
import app.tracking.action.SeasonDropdownActionFactory
import app.tracking.action.TabActionFactory
import app.tracking.action.VideoDownloadActions
import app.tracking.action.LorsaRelActions
import app.utils.durationLabel
import ui.model.progressPercent
import app.videogroup.FloatingButtonState
import app.videogroup.findMatchingGroup
import downloaddetail.getDisplayTitle
import expiry.MediaDateLabelFormatter
import slider.SliderActionFactory
import ui.model.Category
import ui.model.Item
import ui.model.Label
import ui.model.SeasonItem
import ui.model.Section
import ui.model.Slider
import ui.model.TabItem
import ui.model.isPositive
import ui.model.progressPercent
import videolabel.VideoDurationFormatter
import videos.PreselectionItem
import videos.VideoGroupItem
import videos.VideoGroupResources
import videos.VideosState

/**
 * Bound to a single videoGroup. The action builders are mutated during mapping, so calls on one
 * instance should not interleave.
 */
internal class VideoGroupScreenMapper(
    private val floatingButtonConfig: FloatingButtonConfig?,
    private val videoGroup: MediaItem2,
    private val videoGroupActionsBuilder: LorsaRelActions,
    private val mediaSliderActionBuilder: SliderActionFactory,
    private val seasonActionsBuilder: SeasonDropdownActionFactory,
    private val videoActionsBuilder: VideoDownloadActions,
    private val tabsActionsBuilder: TabActionFactory,
    private val resources: VideoGroupResources,
    private val sliderResources: HomeSliderResources,
    private val ageCategory: Age,
    private val mediaDateFormatter: MediaDateLabelFormatter,
    private val deviceType: DeviceType,
    private val remainingTimeFormatter: VideoDurationFormatter
) {

    /**
     * Sets the builder's video and its limit (the video's index within its season) before mapVideo
     * reads the builder. One builder serves every video, so these two assignments must stay
     * directly before the mapping call.
     */
    private fun createVideoItem(indexOfVideo: Int, video: Video2): Item {
        videoActionsBuilder.video = video
        videoActionsBuilder.limit = indexOfVideo
        return video.mapVideo(videoActionsBuilder)
    }

    /**
     * With no videos, the header gets no current or last video, so getPlayButtonLabel falls
     * through to resources.noNetworkMessage. Here logo reads the class property subtitle, which is
     * videoGroup.slug.
     */
    private fun createEmptyState(averageDuration: String?) = VideosState.Empty(
        videoGroupItem = buildGroupState(
            currentVideo = null,
            lastVideo = null,
            averageDuration = averageDuration,
            subtitle = getPlayButtonLabel(null, null)
        ),
        logo = subtitle
    )

    private fun createContent(
        resumeVideo: Video2?,
        randomVideo: Video2?,
        preselection: Preselection?,
        averageDuration: String?,
        tabBarPosition: Int,
        floatingButtonState: FloatingButtonState
    ): VideosState.Videos {
        // presentationContext uses !!, so a null result from toAgeCategory throws a
        // NullPointerException while the screen is built.
        return VideosState.Videos(
            videoGroupItem = buildGroupState(
                currentVideo = resumeVideo,
                lastVideo = randomVideo,
                averageDuration = averageDuration,
                subtitle = getPlayButtonLabel(resumeVideo, randomVideo)
            ),
            logo = subtitle,
            tabBarItems = buildTabs(preselection),
            editos = buildSliders(videoGroup.editorialBlocks),
            tabBarPosition = tabBarPosition,
            buildSeasons(),
            preselection = buildPreselectionInfo(
                preselection = preselection,
                editos = videoGroup.editorialBlocks,
                deviceType = deviceType
            ),
            presentationContext = ageCategory.toAgeCategory()!!,
            isFloatingButtonVisible = hasFloatingButton(
                id = videoGroup.programId,
                floatingButtonConfig = floatingButtonConfig
            ),
            floatingButtonState = floatingButtonState
        )
    }

    /**
     * Starts from the shelf's own slider builder and installs the default title and label
     * providers for video-group shelves. configure runs last, so a caller's block can override any
     * of these defaults.
     */
    private fun createSliderSection(
        shelf: Shelf,
        title: String,
        configure: SliderItemBuilder.() -> Unit = {}
    ): SliderItemBuilder = shelf.buildSlider(
        mediaSliderActionBuilder = mediaSliderActionBuilder,
        mediaDateFormatter = mediaDateFormatter,
        sliderResources = sliderResources
    ).apply {
        this.title = title
        itemFactory = { media, slider ->
            media.toSliderLabel(slider, sliderResources)
        }
        // Only Video2 items get a text. Other VideoBase kinds yield null.
        textProvider = { media: VideoBase -> (media as? Video2)?.title }
        tagProvider = { video ->
            video.buildEpisodeBadgeLabel(sliderResources)
        }
        // nullIfEmptyView turns an empty duration label into null, so no bottom label is shown for
        // it.
        bottomLabelProvider = { video: VideoBase ->
            durationLabel(video.duration, sliderResources.baliHaiColorRes).nullIfEmptyView()
        }
        topLabelProvider = { video ->
            video.buildSliderTextLabel(sliderResources)
        }

        configure()
    }

    /**
     * A badge exists only when the video has an episode number and isPositive holds for it. The
     * label text is the localized episode title for that number.
     */
    private fun createRatingBadge(video: Video2): Label? {
        return video.episode
            ?.takeIf { it.isPositive() }
            ?.let {
                Label(
                    text = resources.getEpisodeTitle(it)
                )
            }
    }

    private fun createBadge(video: Video2): Label? {
        // The episode badge is hidden only when both hold: the viewer is in the PreSchool age
        // category and the device is mobile. On TV, preschool viewers still see it.
        return createRatingBadge(video)?.takeUnless {
            hasAgeCategoryRestriction && isMobile
        }
    }

    private fun getTitleOrDefault(x: MediaItem2): String {
        val status = x.status
        // A null, empty or whitespace-only status such as "  " falls back to
        // videoGroupDefaultDescription. Any other status is used as-is.
        return when {
            status.isNullOrBlank() -> resources.videoGroupDefaultDescription
            else -> status
        }
    }

    /**
     * Despite its name, this is the group's slug, and it is used as the logo of both screen
     * states.
     */
    private val subtitle: String
        get() = videoGroup.slug

    /**
     * Locates the preselected media in the flattened mobile list of all editorial shelves. The
     * first value is always 0, and the second is a row index or null.
     */
    private fun findMobilePreselection(
        editos: List<Shelf>,
        preselection: Preselection
    ): Pair<Int, Int?> {
        // Every shelf takes one header row followed by its items
        var currentOffset = 0
        for (shelf in editos) {
            val mediaItems = shelf.items
            // Matches on idValue of any item type, unlike the TV lookup, which only matches
            // Video2.
            val mediaIndex = mediaItems.indexOfFirst {
                it.idValue == preselection.mediaId
            }
            if (mediaIndex != -1) {
                // Example: shelves of 3 and 2 items with the media at index 1 of the second shelf.
                // The first shelf advances the offset to 4, so the result is 1 + 4 + 1 = 6: header
                // 0, items 1–3, header 4, items 5 and 6.
                return 0 to (1 + currentOffset + mediaIndex)
            }
            currentOffset += mediaItems.size + 1
        }
        // Falls back to no row when no shelf contains the media, including when editos is empty.
        return 0 to null
    }

    private fun findTvPreselection(preselection: Preselection): Pair<Int, Int?> {
        // Picks the shelf whose title equals the preselected season title. When none matches,
        // indexOfFirst gives -1, which is coerced to shelf 0.
        val shelfIndex = videoGroup.editorialBlocks.indexOfFirst {
            it.title == preselection.seasonTitle
        }.coerceAtLeast(0)
        // getOrNull gives null when there are no shelves. A miss inside the shelf (-1) also
        // becomes null, so a missing video is reported as null rather than -1.
        val videoIndex =
            videoGroup.editorialBlocks.getOrNull(shelfIndex)?.items?.indexOfFirst {
                it is Video2 && it.videoId.id == preselection.mediaId
            }?.takeIf { it != -1 }
        return shelfIndex to videoIndex
    }

    /**
     * Picks the play-button text in priority order: a resume video wins over a random one, and
     * with neither the text is noNetworkMessage.
     */
    private fun getPlayButtonLabel(
        resumeVideo: Video2?,
        randomVideo: Video2?,
    ): String = when {
        resumeVideo != null -> when {
            // Collections always show the resume video's title, even when it has season and
            // episode numbers.
            videoGroup is MediaCollection -> {
                resources.localizeTitle(title = resumeVideo.title)
            }
            else -> {
                val seasonNumber = resumeVideo.season
                val episodeNumber = resumeVideo.episode

                when {
                    // The season/episode label needs both numbers. If either one is missing, the
                    // text falls back to the video's title.
                    seasonNumber != null && episodeNumber != null -> {
                        resources.getEpisodeLabel(
                            season = seasonNumber,
                            episode = episodeNumber
                        )
                    }
                    else -> {
                        resources.localizeTitle(title = resumeVideo.title)
                    }
                }
            }
        }
        randomVideo != null -> {
            when {
                // More than one episode offers a random pick. With exactly one episode (or fewer),
                // the label is the replay text.
                videoGroup.countEpisodes > 1 -> resources.randomVideoTitle
                else -> resources.videoReplayLabel
            }
        }
        else -> resources.noNetworkMessage
    }

    private fun buildTabs(preselection: Preselection?): List<TabItem> {
        val mappedTabs = mutableListOf<TabItem>()
        // One tab per item label is added only when at least one shelf has items.
        val isNotEmpty = videoGroup.editorialBlocks.any { it.items.isNotEmpty() }
        if (isNotEmpty) {
            resources.itemLabels.forEach {
                val action = tabsActionsBuilder.createTabAction(it, preselection, videoGroup)
                mappedTabs += TabItem(it, action)
            }
        }
        // On TV the first tab is shown even when no shelf has content
        if (deviceType == DeviceType.Tv) {
            // all is true on an empty list, so a TV group with no shelves also gets this tab. This
            // branch and the one above are mutually exclusive, so the first label is never added
            // twice. itemLabels[0] throws if itemLabels is empty.
            val areEmptyBlocks = videoGroup.editorialBlocks.all { it.items.isEmpty() }
            if (areEmptyBlocks) {
                mappedTabs += TabItem(
                    title = resources.itemLabels[0],
                    action = tabsActionsBuilder.createTabAction(
                        resources.itemLabels[0], preselection, videoGroup
                    )
                )
            }
        }
        // Returns a read-only copy of the accumulated list.
        return mappedTabs.toList()
    }

    private val isMobile: Boolean
        get() = deviceType == DeviceType.Mobile

    /**
     * Reads whatever video, limit and info the shared builder currently holds. It must only be
     * called through createVideoItem, after buildSeasonItem has set the season.
     */
    private fun Video2.mapVideo(videoActionsBuilder: VideoDownloadActions): Item {
        return Item(
            category = Category.Video(),
            section = Section.Row.RowWide,
            title = title,
            imageId = imageId,
            description = getDisplayTitle(),
            ratingInfo = createBadge(this),
            secondaryInfo = durationLabel(duration, resources.baliHaiColorRes),
            tertiaryInfo = mediaDateFormatter.formatMedia(this),
            primaryAction = videoActionsBuilder.buildStateAction(),
            secondaryAction = videoActionsBuilder.createDownloadAction(
                downloadRights = this@mapVideo.downloadRights
            ),
            progressPercent = progressPercent(),
            info = buildSliderTextLabel(resources)
        )
    }

    /**
     * Only Age.PreSchool counts as restricted. Every other age category shows episode badges.
     */
    private val hasAgeCategoryRestriction: Boolean
        get() = ageCategory is Age.PreSchool

    /**
     * The index passed here is the video's position within this season, starting at 0.
     */
    private fun buildVideoItems(season: Season): List<Item> =
        season.videos.mapIndexed { index, video -> createVideoItem(index, video) }

    /**
     * Sets the current season on both builders before any video or select-season action is built.
     * Moving these assignments below the SeasonItem construction would build the actions against
     * the previous season.
     */
    private fun buildSeasonItem(season: Season): SeasonItem {
        videoActionsBuilder.info = season
        seasonActionsBuilder.season = season
        return SeasonItem(
            title = season.title,
            videos = buildVideoItems(season),
            action = seasonActionsBuilder.createSelectSeasonAction(),
            section = Section.Row.RowWide,
        )
    }

    /**
     * Seasons are mapped in order, and each one overwrites the builders' season state left by the
     * previous season.
     */
    private fun buildSeasons(): List<SeasonItem> = videoGroup.seasons.map(::buildSeasonItem)

    /**
     * Fills the group action builder's state first, so that every action built below sees the same
     * current video, last video and title.
     */
    private fun buildGroupState(
        currentVideo: Video2?,
        lastVideo: Video2?,
        averageDuration: String?,
        subtitle: String
    ): VideoGroupItem {
        videoGroupActionsBuilder.lastVideo = lastVideo
        videoGroupActionsBuilder.currentVideo = currentVideo
        // Title and description both come from getTitleOrDefault, so they always match.
        videoGroupActionsBuilder.title = getTitleOrDefault(videoGroup)
        return VideoGroupItem(
            imageId = videoGroup.imageUrl,
            title = videoGroup.slug,
            description = getTitleOrDefault(videoGroup),
            info = videoGroup.badge?.labelForStatus(resources),
            averageDuration = averageDuration,
            minAge = videoGroup.year,
            resumePlayback = videoGroupActionsBuilder.buildAction(ageCategory),
            toggleLike = videoGroupActionsBuilder.buildToggleLikeAction(),
            showInfo = videoGroupActionsBuilder.buildShareAction(),
            clickOnFavoritesLabel = videoGroupActionsBuilder.buildVideoGroupAction(),
            seeMore = videoGroupActionsBuilder.buildLikeAction(),
            share = videoGroupActionsBuilder.buildToggleShareAction(),
            isLiked = videoGroup.kind is LikeState.IsLiked,
            color = videoGroup.color,
            progressText = currentVideo?.run {
                // Progress text and percent are null when no current video is given, as in the
                // empty state.
                remainingTimeFormatter.formatVideoRemainingTime(this)
            },
            progressPercent = currentVideo?.progressPercent(),
            subtitle = subtitle
        )
    }

    /**
     * Builds one slider per shelf and drops sliders with no items. On TV, it also keeps only
     * Category.Video items.
     */
    fun buildSliders(
        editos: List<Shelf>
    ): List<Slider> = editos.map {
        createSliderSection(shelf = it, title = it.title).buildPage(
            location = Section.Row.RowWide
        )
    }.filter { x -> x.items.isNotEmpty() }.mapNotNull { currentSlider ->
        when (deviceType) {
            // Example on TV: a slider with [Video, other, Video] becomes a copy with the two Video
            // items. A slider with no Video items becomes null, and mapNotNull removes it.
            DeviceType.Tv -> {
                val hasUnspecifiedCategory =
                    currentSlider.items.any { item -> item.category is Category.Video }

                if (hasUnspecifiedCategory) {
                    currentSlider.copy(
                        items = currentSlider.items.filter { item -> item.category is Category.Video }
                    )
                } else {
                    null
                }
            }
            else -> currentSlider
        }
    }

    /**
     * The deviceType parameter shadows the field of the same name; createContent passes the field.
     * With no preselection, the result is season 0, no media and tab 0.
     */
    fun buildPreselectionInfo(
        preselection: Preselection?,
        editos: List<Shelf>,
        deviceType: DeviceType
    ): PreselectionItem {
        return when (preselection) {
            null -> PreselectionItem(0, null, 0)
            else -> {
                when (val tabBarIndex = preselection.tabBarIndex) {
                    // Tab index 1 means the editorial-shelf tab. The position is found in the
                    // shelves (flat index on mobile, shelf plus index elsewhere), not in the
                    // seasons.
                    1 -> {
                        val (sectionIndex, mediaIndex) = when (deviceType) {
                            DeviceType.Mobile -> findMobilePreselection(editos, preselection);
                            else -> findTvPreselection(preselection)
                        }
                        PreselectionItem(
                            seasonIndex = sectionIndex,
                            mediaIndex = mediaIndex,
                            tabBarIndex = tabBarIndex
                        )
                    }
                    else -> {
                        // Any other tab index is treated as the season tab. Example: if seasons
                        // are titled "S1" and "S2", a preselection titled "S2" gives season 1. An
                        // unknown title falls back to season 0, and a missing episode gives a null
                        // media index.
                        val seasonIndex =
                            videoGroup.seasons.indexOfFirst { it.title == preselection.seasonTitle }
                                .coerceAtLeast(0)
                        val episodeIndex =
                            videoGroup.seasons.getOrNull(seasonIndex)?.videos?.indexOfFirst { it.videoId.id == preselection.mediaId }
                                ?.takeIf { it != -1 }
                        PreselectionItem(
                            seasonIndex = seasonIndex,
                            mediaIndex = episodeIndex,
                            tabBarIndex = tabBarIndex
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the group's episode count chooses between the two states. The empty state ignores
     * preselection, both videos, the tab position and the floating-button state.
     */
    fun buildScreen(
        preselection: Preselection?,
        randomVideo: Video2?,
        resumeVideo: Video2?,
        averageDuration: String?,
        tabBarPosition: Int,
        floatingButtonState: FloatingButtonState
    ): VideosState = when {
        videoGroup.hasNoEpisodes -> {
            createEmptyState(averageDuration = averageDuration)
        }

        else -> {
            createContent(
                resumeVideo = resumeVideo,
                averageDuration = averageDuration,
                preselection = preselection,
                randomVideo = randomVideo,
                tabBarPosition = tabBarPosition,
                floatingButtonState = floatingButtonState
            )
        }
    }

    private fun hasFloatingButton(
        id: EntityId,
        floatingButtonConfig: FloatingButtonConfig?
    ): Boolean {
        // True only when a config is present and it contains a group matching the program id. A
        // null config always hides the button.
        return floatingButtonConfig?.findMatchingGroup(
            id = id
        ) != null
    }
}
